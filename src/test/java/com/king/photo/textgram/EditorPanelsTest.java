/*
 * Drives the editor's text tools the way a user reaches them, opening a fresh editor from the home
 * screen through Flow.openEditor in each test. enterText taps the text button, fills the add-text
 * dialog, confirms it and returns the sticker the canvas then holds. page switches the text pager
 * and returns that tab's fragment view, and each tab's controls are checked against the sticker's
 * private paint and gradient fields, read by reflection. asksForText clears the static selection
 * for one action to check the hint toast, then restores it so later steps keep styling the same
 * sticker.
 */
package com.king.photo.textgram;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.RadialGradient;
import android.os.Environment;
import android.text.Layout;
import android.text.TextPaint;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPaint;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editor's text dialog, text tabs and leaving it, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class EditorPanelsTest {
    /** A text sticker left selected by an earlier editor: each new editor starts with none. */
    @Before
    public void earlierEditorsText() {
        // A non-null leftover makes the empty-text case meaningful: that test expects the new
        // editor to have cleared it to null.
        NewEditActivity.current_textsticker = new TextSticker(RuntimeEnvironment.getApplication());
    }

    @Test
    public void textDialogAddsEditsAndRefusesEmptyText() {
        NewEditActivity editor = Flow.openEditor(1);
        StickerView canvas = editor.findViewById(R.id.sticker_view);
        // Empty text adds nothing. A toast asks for text, the canvas has no current sticker, the
        // seeded static selection is cleared and the text edit panel stays hidden.
        enterText(editor, "");
        assertEquals("Please enter text...", ShadowToast.getTextOfLatestToast());
        assertNull(canvas.getCurrentSticker());
        assertNull(NewEditActivity.current_textsticker);
        assertEquals(View.GONE, editor.findViewById(R.id.lay_text_edit).getVisibility());

        // Non-empty text becomes both the canvas's current sticker and the static selection. It
        // starts white and centred, and the text edit panel appears.
        TextSticker sticker = enterText(editor, "Hi");
        assertSame(sticker, NewEditActivity.current_textsticker);
        assertEquals("Hi", sticker.getText());
        assertEquals(Color.WHITE, paint(sticker).getColor());
        assertEquals(Layout.Alignment.ALIGN_CENTER, ReflectionHelpers.getField(sticker, "alignment"));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.lay_text_edit).getVisibility());

        // Mapped corners are x,y pairs in canvas coordinates, so indexes 4 and 5 are one corner
        // point. A tap there is expected to open the edit dialog prefilled with the sticker's
        // text.
        float[] corners = sticker.getMappedCorners();
        Flow.tap(canvas, corners[4], corners[5]);
        Dialog dialog = Flow.latestDialog();
        EditText editText = dialog.findViewById(R.id.editText);
        assertEquals("Hi", editText.getText().toString());
        editText.setText("Hello");
        dialog.findViewById(R.id.conform_btn).performClick();
        // Confirming an edit changes the text in place: the same sticker object stays current and
        // no second sticker is added.
        assertSame(sticker, canvas.getCurrentSticker());
        assertEquals("Hello", sticker.getText());
    }

    @Test
    public void textTabsStyleTheCurrentTextOrAskForOne() throws Exception {
        NewEditActivity editor = Flow.openEditor(1);
        TextSticker sticker = enterText(editor, "Hi");
        TextPaint paint = paint(sticker);
        // The font list is expected to follow the order of the Font asset folder, so row 1 yields
        // a typeface loaded from "Font/" plus fonts[1].
        String[] fonts = editor.getAssets().list("Font");

        View font = page(editor, R.id.viewpager_text, 0);
        Flow.tapItem(font.findViewById(R.id.recycler_view_font), 1);
        assertEquals("Font/" + fonts[1], shadowOf(paint.getTypeface()).getFontDescription().getFamilyName());
        // With no selection, another font row only shows the "select text" hint.
        asksForText(() -> Flow.tapItem(font.findViewById(R.id.recycler_view_font), 2), sticker);

        View color = page(editor, R.id.viewpager_text, 1);
        Flow.tapItem(color.findViewById(R.id.recycler_view_color), 1);
        // The colour rows follow a fixed order, so row 1 must give this exact colour.
        assertEquals(Color.parseColor("#f44336"), paint.getColor());
        asksForText(() -> Flow.tapItem(color.findViewById(R.id.recycler_view_color), 2), sticker);

        View shadow = page(editor, R.id.viewpager_text, 2);
        SeekBar x = shadow.findViewById(R.id.seekBarX), y = shadow.findViewById(R.id.seekBarY);
        SeekBar radius = shadow.findViewById(R.id.seekBarRadius);
        View shadowColor = shadow.findViewById(R.id.colorSliderShadow);
        // Each tap lands at a fraction of a bar's width, e.g. 0.75 on x, and moves that bar's
        // progress. assertShadow then expects radius, dx and dy to equal all three bars' current
        // progress, with black kept until a shadow colour is picked.
        Flow.tap(x, x.getWidth() * 0.75f, 1);
        assertShadow(paint, radius, x, y, Color.BLACK);
        Flow.tap(y, y.getWidth() * 0.5f, 1);
        assertShadow(paint, radius, x, y, Color.BLACK);
        Flow.tap(radius, radius.getWidth() * 0.25f, 1);
        assertShadow(paint, radius, x, y, Color.BLACK);
        // A tap at the slider's left edge picks red. The offsets and radius already set must stay.
        Flow.tap(shadowColor, 0, 1);
        assertShadow(paint, radius, x, y, Color.RED);
        asksForText(() -> Flow.tap(x, 1, 1), sticker);
        asksForText(() -> Flow.tap(shadowColor, shadowColor.getWidth() / 2f, 1), sticker);

        View gradient = page(editor, R.id.viewpager_text, 3);
        View start = gradient.findViewById(R.id.colorSlider1), end = gradient.findViewById(R.id.colorSlider2);
        // Picking only a start colour already installs a radial gradient shader. The end colour
        // stays 0 until the second slider is used.
        Flow.tap(start, 0, 1);
        assertTrue(paint.getShader() instanceof RadialGradient);
        assertGradient(sticker, Color.RED, 0);
        // The middle of the end slider gives cyan, and the start colour is kept.
        Flow.tap(end, end.getWidth() / 2f, 1);
        assertGradient(sticker, Color.RED, Color.CYAN);
        asksForText(() -> Flow.tap(start, start.getWidth() / 2f, 1), sticker);
    }

    @Test
    public void backAsksToLeaveWithOrWithoutSaving() {
        File folder = new File(Environment.getExternalStorageDirectory(), "TextGram");
        NewEditActivity editor = Flow.openEditor(1);
        // The back icon and the system back open the same leave dialog, and Cancel keeps the
        // editor open.
        editor.findViewById(R.id.img_back).performClick();
        Flow.clickInDialog("Cancel");
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        Flow.clickInDialog("Yes");
        // Yes leaves without saving, so the TextGram folder is never created.
        assertTrue(editor.isFinishing() && !folder.exists());

        editor = Flow.openEditor(1);
        editor.onBackPressed();
        Flow.clickInDialog("No");
        // No saves before leaving, so the folder then holds exactly one .jpg file.
        assertTrue(editor.isFinishing() && folder.list().length == 1 && folder.list()[0].endsWith(".jpg"));
    }

    /** Enters text in the add-text dialog and taps OK; returns the canvas's current sticker. */
    static TextSticker enterText(NewEditActivity editor, String text) {
        editor.findViewById(R.id.bt_text).performClick();
        Dialog dialog = Flow.latestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(text);
        dialog.findViewById(R.id.conform_btn).performClick();
        // Runs any work the OK click queued on the main thread, so the canvas is read only after
        // it has handled the entry.
        Flow.idle();
        // The cast passes null through when nothing was added, as in the empty-text case.
        return (TextSticker) ((StickerView) editor.findViewById(R.id.sticker_view)).getCurrentSticker();
    }

    private static TextPaint paint(TextSticker sticker) {
        // Reads the private field by name, so renaming it in the sticker class breaks this and the
        // other reflective reads.
        return ReflectionHelpers.getField(sticker, "paint");
    }

    /** Shows page index of the pager and returns its fragment's view. */
    static View page(NewEditActivity editor, int pagerId, int index) {
        ViewPager pager = editor.findViewById(pagerId);
        // Switching without smooth scroll and then idling lets the pager create that page's
        // fragment before getPage returns it.
        pager.setCurrentItem(index, false);
        Flow.idle();
        return ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(index).getView();
    }

    /** The shadow has the bars' values (the fragment seeds them with its own) and the colour. */
    private static void assertShadow(TextPaint paint, SeekBar radius, SeekBar x, SeekBar y, int color) {
        ShadowPaint shadow = shadowOf(paint);
        // Progress is an int widened to float and compared with delta 0, so the shadow must take
        // the bars' values unscaled, in radius, dx, dy order.
        assertArrayEquals(new float[]{radius.getProgress(), x.getProgress(), y.getProgress()},
                new float[]{shadow.getShadowRadius(), shadow.getShadowDx(), shadow.getShadowDy()}, 0f);
        assertEquals(color, shadow.getShadowColor());
    }

    private static void assertGradient(TextSticker sticker, int start, int end) {
        assertEquals(start, (int) ReflectionHelpers.getField(sticker, "gradientStart"));
        assertEquals(end, (int) ReflectionHelpers.getField(sticker, "gradientEnd"));
    }

    /** With no text selected, the action only shows the hint; the selection is then restored. */
    private static void asksForText(Runnable action, TextSticker sticker) {
        NewEditActivity.current_textsticker = null;
        int toasts = ShadowToast.shownToastCount();
        action.run();
        // Exactly one new toast is allowed, so the action must show the hint once and nothing
        // else.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("Please select text...", ShadowToast.getTextOfLatestToast());
        NewEditActivity.current_textsticker = sticker;
    }
}
