/*
 * Robolectric tests of the editor's pictures, run with native graphics so bitmaps carry real
 * pixels that can be compared. Each test opens NewEditActivity through Flow, either directly with
 * an asset index or from HomeActivity through SelectBackgroundActivity. The tests cover the
 * starting background, the background panel and the gallery picker, image stickers from five asset
 * folders, and saving. The private helpers read the img_main bitmap and decode an asset by its
 * place in a folder listing. They also answer the image picker with a solid-colour PNG, poll until
 * Glide shows a new bitmap, and compare colours within a tolerance.
 */
package com.king.photo.textgram;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.xiaopo.flying.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editor's pictures: its background, image stickers and the saved JPEG, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewEditActivityTest {

    @Before
    public void fresh() {
        // These static fields outlive one activity, so values left by an earlier test could change
        // which background the editor opens with.
        NewEditActivity.current_textsticker = null;
        SelectBackgroundActivity.imgUri = null;
        SelectBackgroundActivity.bgBit = null;
    }

    @Test
    public void opensWithTheChosenAssetOrPickedBackground() throws Exception {
        // Index 2 is expected to pick the third name that AssetManager lists under AllBackground.
        NewEditActivity editor = Flow.openEditor(2);
        assertTrue(background(editor).sameAs(asset(editor, "AllBackground", 2)));

        // The app's own path: btn_start opens the background grid, item 0 starts the image picker,
        // and the picked green picture must reach a new editor.
        HomeActivity home = Flow.start(HomeActivity.class);
        home.findViewById(R.id.btn_start).performClick();
        SelectBackgroundActivity grid = (SelectBackgroundActivity) Flow.next(home);
        Flow.tapItem(grid.findViewById(R.id.rv_bg), 0);
        pick(grid, Color.GREEN);
        editor = (NewEditActivity) Flow.next(grid);
        // A null old bitmap lets any BitmapDrawable count as the new background.
        assertNear(Color.GREEN, newBackgroundCentre(editor, null));
    }

    @Test
    public void backgroundPanelSetsAnAssetOrAPickedImage() throws Exception {
        NewEditActivity editor = Flow.openEditor(1);
        editor.findViewById(R.id.bt_background).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.lay_background).getVisibility());
        // The panel's item 3 is checked against the Background folder, not AllBackground.
        Flow.tapItem(editor.findViewById(R.id.recycler_view_background), 3);
        Bitmap chosen = background(editor);
        assertTrue(chosen.sameAs(asset(editor, "Background", 3)));

        editor.findViewById(R.id.rl_gallery).performClick();
        pick(editor, Color.BLUE);
        // Passing the asset bitmap makes the poll wait until img_main holds a different bitmap
        // object.
        assertNear(Color.BLUE, newBackgroundCentre(editor, chosen));

        editor.findViewById(R.id.rl_gallery).performClick();
        // This stands for the editor being built again while the picker is open: the answer goes
        // to the new instance, which must show it.
        NewEditActivity again = (NewEditActivity) Flow.build(editor.getIntent());
        pick(editor, again, Color.RED);
        assertNear(Color.RED, newBackgroundCentre(again, null));
    }

    @Test
    public void stickerTabsAddTheirImagesAndAnImageStickerClearsTheText() throws Exception {
        NewEditActivity editor = Flow.openEditor(1);
        StickerView canvas = editor.findViewById(R.id.sticker_view);
        // A text sticker is made current first, so the end of the test can check that tapping an
        // image sticker clears it.
        EditorPanelsTest.enterText(editor, "Hi");
        editor.findViewById(R.id.bt_sticker).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.lay_sticker_edit).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.lay_text_edit).getVisibility());
        // The order must match the pages 0 to 4 of viewpager_sticker; each tap adds a sticker that
        // becomes the current one.
        String[] folders = {"love", "emoji", "funny", "text", "comic"};
        for (int i = 0; i < folders.length; i++) {
            View page = EditorPanelsTest.page(editor, R.id.viewpager_sticker, i);
            Flow.tapItem(page.findViewById(R.id.recycler_view_sticker), 1);
            // The sticker's private drawable field is read by reflection to compare its pixels
            // with the asset.
            BitmapDrawable added = ReflectionHelpers.getField(canvas.getCurrentSticker(), "drawable");
            assertTrue(folders[i], added.getBitmap().sameAs(asset(editor, "Stickers/" + folders[i], 1)));
        }

        PointF centre = canvas.getCurrentSticker().getMappedCenter();
        // This taps the centre of the last added sticker (from comic), mapped to view coordinates.
        Flow.tap(canvas, centre.x, centre.y);
        assertNull(NewEditActivity.current_textsticker);
        for (int panel : new int[]{R.id.lay_text_edit, R.id.lay_sticker_edit, R.id.lay_background}) {
            assertEquals(View.GONE, editor.findViewById(panel).getVisibility());
        }
    }

    @Test
    public void saveWritesTheCanvasWithoutIconsAndOpensTheFinalScreen() throws IOException {
        NewEditActivity editor = Flow.openEditor(1);
        StickerView canvas = editor.findViewById(R.id.sticker_view);
        // The text sticker's corners are taken before saving, as eight floats in x, y pairs.
        float[] corners = EditorPanelsTest.enterText(editor, "Hi").getMappedCorners();
        File folder = new File(Environment.getExternalStorageDirectory(), "TextGram");
        editor.findViewById(R.id.img_save).performClick();
        Flow.clickInDialog("No");
        // Answering No must neither finish the editor nor create the TextGram folder.
        assertTrue(!editor.isFinishing() && !folder.exists());

        editor.findViewById(R.id.img_save).performClick();
        Flow.clickInDialog("Yes");
        assertTrue(editor.isFinishing());
        // The saved file is taken as the first entry of the folder.
        File saved = folder.listFiles()[0];
        // Decoding fills options.outMimeType, which shows the format actually written.
        BitmapFactory.Options options = new BitmapFactory.Options();
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
        assertEquals("image/jpeg", options.outMimeType);
        assertTrue(canvas.getWidth() == picture.getWidth() && canvas.getHeight() == picture.getHeight());
        // The asset's top-left pixel is taken as the ground colour that the saved picture should
        // show where nothing is drawn.
        int ground = background(editor).getPixel(0, 0);
        assertNear(ground, picture.getPixel(2, 2));
        // i takes the values 0, 2, 4 and 6, one x, y pair for each of the four corners. These
        // pixels, and the top edge's midpoint below, must show the ground colour, so nothing is
        // drawn along the sticker's outline.
        for (int i = 0; i < 8; i += 2) {
            assertNear(ground, picture.getPixel((int) corners[i], (int) corners[i + 1]));
        }
        // The cast applies to the sum before halving. For example, corners at x 100.6 and 201.2
        // give (int) 301.8 = 301, then 301 / 2 = 150.
        assertNear(ground, picture.getPixel((int) (corners[0] + corners[2]) / 2, (int) corners[1]));
        boolean white = false;
        // This scans across the sticker at the height midway between the first and third corners'
        // y; a single white pixel counts as the drawn text.
        for (int x = (int) corners[0]; x < corners[2]; x++) {
            white |= near(Color.WHITE, picture.getPixel(x, (int) (corners[1] + corners[5]) / 2));
        }
        assertTrue("no white text", white);

        Activity last = Flow.next(editor);
        assertEquals(FinalActivity.class, last.getClass());
        assertEquals(saved.getPath(), last.getIntent().getStringExtra("savePath"));
    }

    @Test
    public void aSaveThatCannotBeWrittenKeepsTheEditorOpen() throws IOException {
        NewEditActivity editor = Flow.openEditor(1);
        // A plain file named TextGram occupies the folder's path, so the save cannot write there.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "TextGram").createNewFile());
        editor.findViewById(R.id.img_save).performClick();
        Flow.clickInDialog("Yes");
        editor.findViewById(R.id.img_back).performClick();
        Flow.clickInDialog("No");
        // After the failed save, the editor stays open and the sticker view's locked field must be
        // false.
        assertFalse(editor.isFinishing() || ReflectionHelpers.<Boolean>getField(editor.findViewById(R.id.sticker_view), "locked"));
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertTrue(shadowOf(editor.getApplication()).getBroadcastIntents().isEmpty());
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
    }

    /**
     * This throws ClassCastException if img_main does not hold a BitmapDrawable.
     */
    private static Bitmap background(NewEditActivity editor) {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.img_main)).getDrawable()).getBitmap();
    }

    /** The picture at index in the listing of an asset folder. */
    private static Bitmap asset(Activity activity, String folder, int index) throws IOException {
        // The index counts into the names that AssetManager.list returns for the folder.
        return BitmapFactory.decodeStream(activity.getAssets().open(folder + "/" + activity.getAssets().list(folder)[index]));
    }

    /** Answers the image picker the activity started with a 40 x 20 picture of one colour. */
    private static void pick(Activity activity, int color) throws IOException {
        pick(activity, activity, color);
    }

    /** As above, with the answer going to {@code to}: the activity Android built again meanwhile. */
    static void pick(Activity activity, Activity to, int color) throws IOException {
        // If the activity started no request for a result, this fails with a NullPointerException.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The same cache file is rewritten on each pick.
        File file = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries the original request, so `to` sees the request code it expects, with
        // the file's Uri as data.
        shadowOf(to).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Glide decodes on its own threads: runs the main looper until img_main shows a new bitmap. */
    private static int newBackgroundCentre(NewEditActivity editor, Bitmap old) throws InterruptedException {
        ImageView view = editor.findViewById(R.id.img_main);
        // This runs at most 200 rounds of idling plus 20 ms, so about four seconds. If time runs
        // out, the centre pixel is still read, and the colour assertion reports the failure.
        for (int i = 0; i < 200 && !(view.getDrawable() instanceof BitmapDrawable && background(editor) != old); i++) {
            Flow.idle();
            Thread.sleep(20);
        }
        Bitmap bitmap = background(editor);
        // The centre pixel is read, away from the edges, since the 40 x 20 picture may be scaled
        // to fill the view.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static void assertNear(int expected, int actual) {
        assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual), near(expected, actual));
    }

    /** JPEG keeps colours within a few steps. */
    private static boolean near(int expected, int actual) {
        // The check is a sum of channel differences, with alpha ignored. For example, white
        // against F8F8F8 gives 7 + 7 + 7 = 21, which is near, while F7F7F7 gives 24, which is not.
        return Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual)) < 24;
    }
}
