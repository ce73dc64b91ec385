/*
 * Loads two key layouts, attaches the first to the KeyboardView found by id in the parent
 * activity, and routes every key through one action listener. Showing and hiding switch the view's
 * visibility and enabled state and tell the state listener. Showing also hides the system soft
 * keyboard for the given view. Each key edits the text of the view that currently has focus in the
 * activity window.
 */
package com.king.photo.textgram.keyboard;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Drives a KeyboardView of the parent activity with two key layouts of one script. It switches
 * between them and writes key presses into whichever EditText has window focus; the key handling
 * is the same as HindiKeyboard's.
 */
public class ScriptKeyboard {

    /**
     * Codes 55006-55011 are the custom keys this listener acts on. Any other code not listed here
     * is typed as text.
     */
    public static final int CodeClear = 55006;
    public static final int CodeEngKeyBrd = 55007;
    public static final int CodeNextKeyBrd = 55008;
    public static final int CodePrevKeyBrd = 55009;
    public static final int CodeIndicKeyBrd = 55010;
    public static final int CodeHide = 55011;
    /**
     * -3, -5 and -1 match Keyboard.KEYCODE_CANCEL, KEYCODE_DELETE and KEYCODE_SHIFT.
     */
    public static final int CodeCancel = -3;
    public static final int CodeDelete = -5;
    public static final int CodeShift = -1;

    private KeyboardView mKeyboardView;
    private Activity parent;
    /**
     * mKeyboard1 is the starting layout. The next/English keys switch to mKeyboard2, and the
     * previous/Indic keys switch back.
     */
    private Keyboard mKeyboard1;
    private Keyboard mKeyboard2;
    private OnKeyboardStateChangedListener mStateListener;

    /**
     * The owning screen gets OnDisplay with the view that asked for the keyboard, and OnHide after
     * the keyboard is hidden.
     */
    public interface OnKeyboardStateChangedListener {
        public void OnDisplay(View view, KeyboardView mKeyboardView);

        public void OnHide(KeyboardView mKeyboardView);
    }

    /**
     * Package-private: each script subclass passes its own two XML key layouts. keys1 is shown
     * first.
     */
    ScriptKeyboard(Activity parent, int layoutId, int keys1, int keys2,
                   OnKeyboardStateChangedListener stateListener) {
        this.parent = parent;
        this.mStateListener = stateListener;

        mKeyboard1 = new Keyboard(this.parent, keys1);
        mKeyboard2 = new Keyboard(this.parent, keys2);

        // layoutId is used as a view id, so the parent must have set its content view before this
        // runs.
        mKeyboardView = this.parent.findViewById(layoutId);
        setLayout(mKeyboard1);
    }

    /**
     * Called at construction and on every layout switch. It re-applies the no-preview setting and
     * the same listener each time.
     */
    private void setLayout(Keyboard keyboard) {
        mKeyboardView.setKeyboard(keyboard);
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
    }

    public void hideCustomKeyboard() {
        mKeyboardView.setVisibility(View.GONE);
        // The view is disabled as well as hidden, and the state listener is told after both.
        mKeyboardView.setEnabled(false);
        mStateListener.OnHide(mKeyboardView);
    }

    public boolean isCustomKeyboardVisible() {
        return mKeyboardView.getVisibility() == View.VISIBLE;
    }

    /**
     * With a null v, the keyboard appears, but the listener is not told and the system keyboard is
     * not hidden.
     */
    public void showCustomKeyboard(View v) {
        try {
            mKeyboardView.setVisibility(View.VISIBLE);
            mKeyboardView.setEnabled(true);
            if (v != null) {
                mStateListener.OnDisplay(v, mKeyboardView);
                ((InputMethodManager) parent.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        v.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener is already set when the
     * constructor calls setLayout.
     */
    private KeyboardView.OnKeyboardActionListener mOnKeyboardActionListener = new KeyboardView.OnKeyboardActionListener() {

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // The focused view is cast without a check, so an EditText must hold focus whenever a
            // key is pressed.
            EditText edittext = (EditText) parent.getWindow().getCurrentFocus();
            Editable editable = edittext.getText();
            // This is -1 when the field has no cursor. In that case the plain typing branch below
            // does nothing.
            int i = edittext.getSelectionStart();

            if (primaryCode == CodeCancel || primaryCode == CodeHide) {
                hideCustomKeyboard();
            } else if (primaryCode == CodeDelete) {
                // Only the single character before the cursor is removed. At position 0 nothing
                // changes.
                if (editable != null && i > 0)
                    editable.delete(i - 1, i);
            } else if (primaryCode == CodeClear) {
                if (editable != null)
                    editable.clear();
            } else if (primaryCode == CodeShift) {
                // Shift never stays on: the view is always unshifted and its keys are redrawn.
                mKeyboardView.setShifted(false);
                mKeyboardView.invalidateAllKeys();
            } else if (primaryCode == CodeNextKeyBrd || primaryCode == CodeEngKeyBrd) {
                setLayout(mKeyboard2);
            } else if (primaryCode == CodePrevKeyBrd || primaryCode == CodeIndicKeyBrd) {
                setLayout(mKeyboard1);
            } else if (i >= 0) {
                // The primary code goes in at the cursor, then the key's further codes
                // (keyCodes[1..] up to the -1 padding) follow it in order.
                editable.insert(i, Character.toString((char) primaryCode));
                // For example, if a key's codes are 100, 200 and then -1 padding, 100 goes in at i
                // and 200 at i + 1, and the -1 at keyCodes[2] ends the loop.
                for (int j = 1; keyCodes[j] != -1; j++) {
                    editable.insert(i + j, Character.toString((char) keyCodes[j]));
                }
            }
        }

        // The remaining callbacks are required by the interface and do nothing, so all input goes
        // through onKey.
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
