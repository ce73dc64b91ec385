/*
 * Drives an on-screen Japanese keyboard drawn by a KeyboardView in the given activity, with four
 * XML layouts: qwerty, shifted qwerty, symbols and shifted symbols. registerEditText wires an
 * EditText so that focus or a click shows the keyboard and losing focus hides it. Showing and
 * hiding toggle the view and notify the state listener, swallowing any exception. The shared
 * action listener edits the focused field at the cursor or, for control codes, deletes, clears,
 * hides, resets shift or swaps the layout.
 */
package com.king.photo.textgram.keyboard;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.king.photo.textgram.R;

public class JapaneseKeyboard {

    final boolean LOGGING = false;

    // key codes for keys we need to react to explicitly that don't have
    // corresponding char codes
    public static final int CodePrev = 55000;
    public static final int CodeAllLeft = 55001;
    public static final int CodeLeft = 55002;
    public static final int CodeRight = 55003;
    public static final int CodeAllRight = 55004;
    public static final int CodeNext = 55005;
    /**
     * Of these custom codes, onKey reacts only to CodeClear, CodeHide and the four keyboard-switch
     * codes; the rest fall to the insert branch and are typed as characters.
     */
    public static final int CodeClear = 55006;
    public static final int CodeEngKeyBrd = 55007;
    public static final int CodeNextKeyBrd = 55008;
    public static final int CodePrevKeyBrd = 55009;
    public static final int CodeIndicKeyBrd = 55010;
    public static final int CodeHide = 55011;

    // keys codes from xml file
    public static final int CodeCancel = -3;
    /**
     * These values equal Android's Keyboard.KEYCODE_CANCEL, KEYCODE_DELETE and KEYCODE_SHIFT.
     */
    public static final int CodeDelete = -5;
    public static final int CodeShift = -1;

    private KeyboardView mKeyboardView;
    private Activity parent;
    /**
     * All four layouts stay loaded for the object's lifetime, so switching only swaps which one
     * the view displays.
     */
    private Keyboard mQwertyKeyboard;
    private Keyboard mQwertyShiftKeyboard;
    private Keyboard mSymbolsKeyboard;
    private Keyboard mSymbolsShiftKeyboard;
    /**
     * When true, inserted characters are upper-cased; the shift and English-layout branches of
     * onKey set it to false.
     */
    private boolean capsOn = false;
    private OnKeyboardStateChangedListener mStateListener;

    /**
     * Cursor position taken at the start of each onKey; -1 when the field has no selection, which
     * blocks insertion.
     */
    int i = 0;
    /**
     * Offset into keyCodes while inserting a key's extra codes, and the insert offset from i.
     */
    int j = 0;

    public interface OnKeyboardStateChangedListener {
        public void OnDisplay(View view, KeyboardView mKeyboardView);

        public void OnHide(KeyboardView mKeyboardView);
    }

    /**
     * The view is found by the fixed id keyboardviewJapanese, so the activity's content must
     * already hold it before construction.
     */
    public JapaneseKeyboard(Activity parent, int layoutId,
                          OnKeyboardStateChangedListener stateListener) {
        this.parent = parent;
        this.mStateListener = stateListener;

        mQwertyKeyboard = new Keyboard(this.parent, R.xml.japanese_qwerty);
        mQwertyShiftKeyboard = new Keyboard(this.parent, R.xml.japanese_qwerty_shift);
        mSymbolsKeyboard = new Keyboard(this.parent, R.xml.japanese_symbols);
        mSymbolsShiftKeyboard = new Keyboard(this.parent, R.xml.japanese_symbols_shift);

        mKeyboardView = this.parent.findViewById(R.id.keyboardviewJapanese);
        // The qwerty layout is shown at start; onKey selects among all four by key code.
        mKeyboardView.setKeyboard(mQwertyKeyboard);
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
    }

    public void hideCustomKeyboard() {
        // Unlike showing, the listener call sits inside the try, so a failing or null listener is
        // swallowed after the view is hidden.
        try {
            mKeyboardView.setVisibility(View.GONE);
            mKeyboardView.setEnabled(false);
            mStateListener.OnHide(mKeyboardView);
        }catch (Exception e) {
            e.toString();
        }
    }

    public boolean isCustomKeyboardVisible() {
        return mKeyboardView.getVisibility() == View.VISIBLE;
    }

    /**
     * res must name an EditText in the activity's current content.
     */
    public void registerEditText(int res) {
        EditText edittext = parent.findViewById(res);

        edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    showCustomKeyboard(v);
                else
                    hideCustomKeyboard();
            }
        });
        // A click re-shows the keyboard when the field already has focus and so gets no
        // focus-change event.
        edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomKeyboard(v);
            }
        });

        // Raises the field above its siblings so the keyboard view does not cover it.
        edittext.bringToFront();
    }

    public void showCustomKeyboard(View v) {
        try {
            mKeyboardView.setVisibility(View.VISIBLE);
            mKeyboardView.setEnabled(true);
            // With a null v the view is shown, but neither the listener nor the system soft
            // keyboard is touched.
            if (v != null) {
                mStateListener.OnDisplay(v, mKeyboardView);
                ((InputMethodManager) parent.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        v.getWindowToken(), 0);
            }
        }catch (Exception e) {
            e.toString();
        }
    }

    private KeyboardView.OnKeyboardActionListener mOnKeyboardActionListener = new KeyboardView.OnKeyboardActionListener() {

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            View focusCurrent = parent.getWindow().getCurrentFocus();

            // The target is whatever view holds focus at this press, so one keyboard serves every
            // registered field.
            EditText edittext = (EditText) focusCurrent;
            Editable editable = edittext.getText();
            i = edittext.getSelectionStart();

            if (primaryCode == CodeCancel) {
                hideCustomKeyboard();
            } else if (primaryCode == CodeDelete) {
                // Deletes one character before the cursor, e.g. cursor 4 removes index 3; nothing
                // happens at position 0.
                if (editable != null && i > 0)
                    editable.delete(i - 1, i);
            } else if (primaryCode == CodeClear) {
                if (editable != null)
                    editable.clear();
            } else if (primaryCode == CodeHide) {
                hideCustomKeyboard();
            } else if (primaryCode == CodeShift) {
                // Shift always leaves the keyboard unshifted and redraws every key so labels
                // match.
                capsOn = false;
                mKeyboardView.setShifted(capsOn);
                mKeyboardView.invalidateAllKeys();
            } else if (primaryCode == CodeNextKeyBrd) {
                // The next-keyboard key shows the shifted qwerty layout and the previous-keyboard
                // key returns to plain qwerty.
                mKeyboardView.setKeyboard(mQwertyShiftKeyboard);
                mKeyboardView.setPreviewEnabled(false);
                mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
            } else if (primaryCode == CodePrevKeyBrd) {
                mKeyboardView.setKeyboard(mQwertyKeyboard);
                mKeyboardView.setPreviewEnabled(false);
                mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);

            } else if (primaryCode == CodeIndicKeyBrd) {
                // Here the Indic key selects the symbols layout rather than returning to qwerty.
                mKeyboardView.setKeyboard(mSymbolsKeyboard);
                mKeyboardView.setPreviewEnabled(false);
                mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);

            } else if (primaryCode == 550111) {
                // Code 550111 has no named constant and is the only way to reach the shifted
                // symbols layout.
                mKeyboardView.setKeyboard(mSymbolsShiftKeyboard);
                mKeyboardView.setPreviewEnabled(false);
                mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
            }

            else if (primaryCode == CodeEngKeyBrd) {
                // The English key selects the shifted qwerty layout, like the next-keyboard key,
                // and also clears shift.
                mKeyboardView.setKeyboard(mQwertyShiftKeyboard);
                mKeyboardView.setPreviewEnabled(false);
                capsOn = false;
                mKeyboardView.setShifted(capsOn);
                mKeyboardView.invalidateAllKeys();
                mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
            }

            else {
                // Example: a key with codes 65,66 and the cursor at 3 inserts 'A' at 3, then 'B'
                // at 4.
                if (i >= 0) {
                    if (capsOn) {
                        editable.insert(i, Character
                                .toString((char) primaryCode).toUpperCase());
                    } else {
                        editable.insert(i, Character.toString((char) primaryCode));
                    }
                    // insert the key's further codes up to the -1 terminator
                    j = 1;
                    // Reads keyCodes from index 1 until it meets -1, placing each code one
                    // position further from i.
                    while( keyCodes[j] != -1) {
                        if (capsOn) {
                            editable.insert(i + j, Character
                                    .toString((char) keyCodes[j]).toUpperCase());
                        } else {
                            editable.insert(i + j, Character.toString((char) keyCodes[j]));
                        }
                        j++;
                    }
                }
            }
        }

        // These callbacks are empty, so presses, releases, text input and swipes change nothing;
        // only onKey acts.
        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeUp() {
        }
    };
}
