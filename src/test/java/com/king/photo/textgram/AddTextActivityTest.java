/*
 * Robolectric tests that drive AddTextActivity as a user would. Each test stores a language in the
 * TextGram preferences, builds the activity, and then works the text field, tool buttons, dialogs
 * and on-screen keyboards. The static helpers hold the shared geometry and lookups: tapText hits
 * the field's centre, and press turns a key code into a tap on the keyboard's container. fontOf
 * reads back from Robolectric's typeface shadow the asset path a typeface came from, so fonts
 * compare directly with AppConstant's lists.
 */
package com.king.photo.textgram;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.king.photo.textgram.util.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTypeface;

import static java.lang.Character.UnicodeScript.ARABIC;
import static java.lang.Character.UnicodeScript.BENGALI;
import static java.lang.Character.UnicodeScript.DEVANAGARI;
import static java.lang.Character.UnicodeScript.HIRAGANA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AddTextActivity, which nothing in the app opens, started by name. */
@RunWith(RobolectricTestRunner.class)
public class AddTextActivityTest {

    private static AddTextActivity start(String language) {
        // commit writes synchronously, so the language is stored before the activity is built and
        // set up.
        RuntimeEnvironment.getApplication().getSharedPreferences("TextGram", Context.MODE_PRIVATE)
                .edit().putString("selected_language", language).commit();
        return Robolectric.buildActivity(AddTextActivity.class).setup().get();
    }

    private static EditText tapText(Activity activity) {
        EditText text = activity.findViewById(R.id.editText);
        // The sizes come from the layout pass that setup runs, so the centre is a real point
        // inside the field.
        Flow.tap(text, text.getWidth() / 2f, text.getHeight() / 2f);
        return text;
    }

    /**
     * A finger on the centre of the current layout's key whose first code is {@code code}, through
     * the keyboard's container, so that the key is hit only on the keyboard on top.
     */
    private static void press(KeyboardView view, int code) {
        // Key coordinates are relative to the KeyboardView's padded area, so adding its left, top
        // and padding maps them into the parent. Example: view left 0, padding left 4, key x 40
        // and width 20 give x 54.
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                Flow.tap((View) view.getParent(), view.getLeft() + view.getPaddingLeft() + key.x + key.width / 2f,
                        view.getTop() + view.getPaddingTop() + key.y + key.height / 2f);
                return;
            }
        }
        throw new AssertionError("no key " + code);
    }

    /**
     * The code of the first key of whichever layout is showing, which the tests press as a letter.
     */
    private static int firstLetter(KeyboardView view) {
        return view.getKeyboard().getKeys().get(0).codes[0];
    }

    private static String fontOf(Typeface typeface) {
        return ((ShadowTypeface) Shadow.extract(typeface)).getFontDescription().getFamilyName();
    }

    @Test
    public void englishTapOpensTheSystemKeyboardAndTypes() {
        AddTextActivity activity = start("English");
        EditText text = tapText(activity);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With English saved, the system input method opens instead of an app keyboard.
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // Typing goes through the field's own input connection, the way an input method would
        // type.
        text.onCreateInputConnection(new EditorInfo()).commitText("Hello", 1);
        assertEquals("Hello", text.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.keyboardviewHindi).getVisibility());
    }

    @Test
    public void choosingALanguageSavesItAndSwapsTheFontList() {
        AddTextActivity activity = start("English");
        activity.findViewById(R.id.bt_language).performClick();
        Dialog dialog = Flow.latestDialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.rb_eng)).isChecked());
        // The dialog's background colour is read from the radio group's parent view.
        int background = ((ColorDrawable) ((View) dialog.findViewById(R.id.myRadioGroup).getParent()).getBackground()).getColor();
        RadioButton label = dialog.findViewById(R.id.rb_japanese);
        // Luminance runs from 0 to 1, and the gap must exceed 0.5. White text on black (1.0
        // against 0.0) passes, while light grey (200,200,200), about 0.58, on white fails.
        assertTrue("labels unreadable", Math.abs(Color.luminance(label.getCurrentTextColor()) - Color.luminance(background)) > 0.5f);
        // The choice is read from preferences right after the click, with no confirm button
        // pressed.
        dialog.findViewById(R.id.rb_bengali).performClick();
        assertEquals("Bengali", activity.getSharedPreferences("TextGram", Context.MODE_PRIVATE)
                .getString("selected_language", null));

        activity.findViewById(R.id.bt_font).performClick();
        RecyclerView list = activity.findViewById(R.id.recycler_view_font);
        // Row 1 is tapped before the checks, so both the row and the field must show the second
        // Bengali font.
        Flow.tapItem(list, 1);
        assertEquals(AppConstant.bengaliFontArray.length, list.getAdapter().getItemCount());
        TextView row = list.getLayoutManager().findViewByPosition(1).findViewById(R.id.txt_font);
        // Each row's sample text is the Bengali string resource, drawn in that row's own font.
        assertEquals(activity.getString(R.string.bengali), row.getText().toString());
        assertEquals(AppConstant.bengaliFontArray[1], fontOf(row.getTypeface()));
        EditText text = activity.findViewById(R.id.editText);
        assertEquals(AppConstant.bengaliFontArray[1], fontOf(text.getTypeface()));
    }

    @Test
    public void eachLanguageHasItsOwnKeyboard() {
        // Each case gives the saved language, its KeyboardView id, the Unicode script its first
        // key must belong to, and the key codes to press in order. Each of those codes must change
        // the layout, and the whole list must end on the starting layout.
        Object[][] cases = {
                {"Hindi", R.id.keyboardviewHindi, DEVANAGARI, new int[]{55008, 55009}},
                {"Japanese", R.id.keyboardviewJapanese, HIRAGANA, new int[]{55008, 55010, 550111, 55009}},
                {"Arabic", R.id.keyboardviewArabic, ARABIC, new int[]{55008, 55009}},
                {"Bengali", R.id.keyboardviewBengali, BENGALI, new int[]{55008, 55009}},
                {"Urdu", R.id.keyboardviewUrdu, ARABIC, new int[]{55008, 55009}},
        };
        for (Object[] c : cases) {
            String language = (String) c[0];
            AddTextActivity activity = start(language);
            KeyboardView view = activity.findViewById((Integer) c[1]);
            assertEquals(language, View.GONE, view.getVisibility());
            EditText text = tapText(activity);
            assertEquals(language, View.VISIBLE, view.getVisibility());

            int letter = firstLetter(view);
            // Two presses and then a delete take the text from two copies of the letter to one.
            press(view, letter);
            press(view, letter);
            assertEquals(language, c[2], Character.UnicodeScript.of(letter));
            assertEquals(language, "" + (char) letter + (char) letter, text.getText().toString());
            press(view, Keyboard.KEYCODE_DELETE);
            assertEquals(language, String.valueOf((char) letter), text.getText().toString());

            Keyboard first = view.getKeyboard();
            Keyboard previous = first;
            // Each press must show a different Keyboard object from the one before it.
            for (int layoutKey : (int[]) c[3]) {
                press(view, layoutKey);
                assertNotSame(language + " " + layoutKey, previous, view.getKeyboard());
                previous = view.getKeyboard();
                if (layoutKey == 55008) {
                    // After 55008, the key with the most codes is found, and ties keep the
                    // earliest. One press of it must append all its codes as code points.
                    Keyboard.Key longest = view.getKeyboard().getKeys().get(0);
                    for (Keyboard.Key key : view.getKeyboard().getKeys()) {
                        longest = key.codes.length > longest.codes.length ? key : longest;
                    }
                    String typed = text.getText() + new String(longest.codes, 0, longest.codes.length);
                    press(view, longest.codes[0]);
                    assertEquals(language, typed, text.getText().toString());
                }
            }
            // The list of layout keys must cycle back to the very same first Keyboard object.
            assertSame(language, first, view.getKeyboard());

            // The first back only hides the keyboard; the second back finishes the activity.
            activity.onBackPressed();
            assertEquals(language, View.GONE, view.getVisibility());
            assertFalse(language, activity.isFinishing());
            activity.onBackPressed();
            assertTrue(language, activity.isFinishing());
        }
    }

    @Test
    public void keyboardsLeftOpenByLanguageSwitchesKeepTheFieldTyping() {
        // Starts on Hindi with a letter typed, then switches to Arabic and then Japanese through
        // the language dialog. After each switch, the field is tapped again and the new keyboard's
        // letter must land in the same field.
        AddTextActivity activity = start("Hindi");
        EditText text = tapText(activity);
        KeyboardView last = activity.findViewById(R.id.keyboardviewHindi);
        press(last, firstLetter(last));
        for (int[] language : new int[][]{{R.id.rb_arabic, R.id.keyboardviewArabic}, {R.id.rb_japanese, R.id.keyboardviewJapanese}}) {
            activity.findViewById(R.id.bt_language).performClick();
            Flow.latestDialog().findViewById(language[0]).performClick();
            Flow.latestDialog().dismiss();
            tapText(activity);
            last = activity.findViewById(language[1]);
            press(last, firstLetter(last));
            assertTrue(text.getText().toString().indexOf(firstLetter(last)) >= 0);
        }
        // After several keyboards have been shown in turn, the field must still be laid out with a
        // non-zero height.
        assertTrue(text.getHeight() > 0);
        // 55011 on the Japanese keyboard, the last one shown, must hide it.
        press(last, 55011);
        assertEquals(View.GONE, last.getVisibility());
    }

    @Test
    public void fontColourAlignmentAndShadowChangeTheText() {
        AddTextActivity activity = start("English");
        EditText text = activity.findViewById(R.id.editText);

        activity.findViewById(R.id.bt_font).performClick();
        // Row 2 of the English list sets the field's typeface to fontArray[2].
        Flow.tapItem((RecyclerView) activity.findViewById(R.id.recycler_view_font), 2);
        assertEquals(AppConstant.fontArray[2], fontOf(text.getTypeface()));

        activity.findViewById(R.id.bt_color).performClick();
        AlertDialog picker = (AlertDialog) Flow.latestDialog();
        // The colour dialog's three seek bars are found by their tags. Their progress values
        // become the red, green and blue channels once OK is pressed, and idle runs what the click
        // posted.
        View root = picker.getWindow().getDecorView();
        ((SeekBar) root.findViewWithTag("red")).setProgress(200);
        ((SeekBar) root.findViewWithTag("green")).setProgress(10);
        ((SeekBar) root.findViewWithTag("blue")).setProgress(30);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.idle();
        assertEquals(Color.rgb(200, 10, 30), text.getCurrentTextColor());

        activity.findViewById(R.id.bt_alignment).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_align).getVisibility());
        activity.findViewById(R.id.bt_right).performClick();
        // Only the horizontal bits are compared, since the gravity can carry a vertical part as
        // well.
        assertEquals(Gravity.RIGHT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        activity.findViewById(R.id.bt_left).performClick();
        assertEquals(Gravity.LEFT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        activity.findViewById(R.id.bt_shadow).performClick();
        // Opening the shadow tool hides the alignment row.
        assertEquals(View.GONE, activity.findViewById(R.id.lay_align).getVisibility());
        ((SeekBar) activity.findViewById(R.id.seekRadius)).setProgress(5);
        ((SeekBar) activity.findViewById(R.id.seekX)).setProgress(20);
        assertEquals(5f, text.getShadowRadius(), 0f);
        assertEquals(20f, text.getShadowDx(), 0f);
        // Only the radius and x bars are moved, yet dy must read 10.
        assertEquals(10f, text.getShadowDy(), 0f);
    }

    /**
     * Native graphics make the drawn bitmap hold real pixels, which the ink count relies on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void doneReturnsAPictureOfTheText() {
        // Cleared first, so the bitmap checked can only come from this done click.
        AppConstant.textBit = null;
        AddTextActivity activity = start("English");
        EditText text = activity.findViewById(R.id.editText);
        text.setText("Hi");
        activity.findViewById(R.id.bt_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        Bitmap picture = AppConstant.textBit;
        assertEquals(text.getWidth(), picture.getWidth());
        assertEquals(text.getHeight(), picture.getHeight());
        // Counts pixels with any alpha. At least one means text was drawn, while the transparent
        // corner shows the background was left unfilled.
        int inked = 0;
        for (int x = 0; x < picture.getWidth(); x++) {
            for (int y = 0; y < picture.getHeight(); y++) {
                inked += Color.alpha(picture.getPixel(x, y)) > 0 ? 1 : 0;
            }
        }
        assertTrue("no text drawn", inked > 0);
        assertEquals(0, Color.alpha(picture.getPixel(0, 0)));
    }
}
