/*
 * Tests for EditActivity, each starting on an editor built over the asset bg_1 as bgBit with no
 * picked image. The editor's sticker view is static, so the helpers read and draw it directly.
 * render paints only the current sticker to a bitmap, hasPixel looks for an exact colour, and
 * pickColour drives the RGB dialog. tapAt taps a fraction of the way across a view, and
 * assertToast checks the toast that one action raises. MediaProvider is registered under the media
 * authority for the camera path.
 */
package com.king.photo.textgram;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** EditActivity, which nothing opens: started by name after a background was chosen in the grid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {
    private EditActivity edit;

    @Before
    public void startEditor() throws Exception {
        // bgBit must be set before the activity is built; the background test later checks that
        // the editor shows it.
        SelectBackgroundActivity.bgBit = BitmapFactory.decodeStream(
                RuntimeEnvironment.getApplication().getAssets().open("AllBackground/bg_1.png"));
        SelectBackgroundActivity.imgUri = null;
        edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        Flow.idle();
    }

    @Test
    public void startsOnAPickedImage() throws Exception {
        // The picked file is placed in external storage, and its URI makes a new editor start on
        // bg_2. Idling for about a second lets the load finish.
        File picked = new File(Environment.getExternalStorageDirectory(), "picked.png");
        try (InputStream in = edit.getAssets().open("AllBackground/bg_2.png")) {
            Files.copy(in, picked.toPath());
        }
        SelectBackgroundActivity.imgUri = Uri.fromFile(picked);
        edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        for (int i = 0; i < 20; i++) {
            Flow.idle();
            Thread.sleep(50);
        }
        Bitmap shown = ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.img_main)).getDrawable()).getBitmap();
        Bitmap asset = BitmapFactory.decodeStream(edit.getAssets().open("AllBackground/bg_2.png"));
        assertEquals(asset.getPixel(180, 180), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    /**
     * The device's media provider: for an app that targets 29, Android hands a camera intent's
     * file output to its scan and puts the content URI it gives in the file's place.
     */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Every method name gets the same answer: a content URI for id 1 on the external
            // volume, under EXTRA_STREAM.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, MediaStore.Files.getContentUri("external", 1));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded; its data operations return null or 0.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void backgroundTilesOpenCameraGalleryColourPickerOrAsset() throws Exception {
        ImageView img = edit.findViewById(R.id.img_main);
        assertTrue(SelectBackgroundActivity.bgBit.sameAs(((BitmapDrawable) img.getDrawable()).getBitmap()));
        RecyclerView tiles = edit.findViewById(R.id.recycler_view_background);
        ShadowActivity shadow = shadowOf(edit);

        Flow.tapItem(tiles, 0);
        // Tile 0 first asks for CAMERA. Granting it, registering the provider under
        // MediaStore.AUTHORITY and then forwarding the result must lead to a capture intent.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        edit.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadow.getNextStartedActivity().getAction());

        Flow.tapItem(tiles, 1);
        assertEquals(Intent.ACTION_GET_CONTENT, shadow.getNextStartedActivity().getAction());

        // Cancelling the colour dialog leaves no background. OK sets a ColorDrawable and leaves
        // the image's bitmap null.
        Flow.tapItem(tiles, 2);
        pickColour(false, 0, 128, 255);
        assertNull(img.getBackground());
        Flow.tapItem(tiles, 2);
        pickColour(true, 0, 128, 255);
        assertEquals(Color.rgb(0, 128, 255), ((ColorDrawable) img.getBackground()).getColor());
        assertNull(((BitmapDrawable) img.getDrawable()).getBitmap());

        Flow.tapItem(tiles, 3);
        // Tile 3 loads bgList[3] from the Background assets.
        Bitmap asset = BitmapFactory.decodeStream(edit.getAssets().open("Background/" + edit.bgList[3]));
        assertTrue(asset.sameAs(((BitmapDrawable) img.getDrawable()).getBitmap()));

        // A fresh editor that made no request must still start the camera on a granted result.
        EditActivity again = Robolectric.buildActivity(EditActivity.class).setup().get();
        again.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(again).getNextStartedActivity().getAction());
    }

    @Test
    public void textToolsChangeTheCurrentTextOrAskForOne() {
        RecyclerView fonts = edit.findViewById(R.id.recycler_view_font);
        RecyclerView colours = edit.findViewById(R.id.recycler_view_color);
        edit.findViewById(R.id.bt_text).performClick();
        edit.findViewById(R.id.bt_add).performClick();
        // Adding with an empty field raises a toast instead of making a sticker.
        assertEquals("Please enter text...", ShadowToast.getTextOfLatestToast());

        // The font, colour and shadow tools each raise a toast while no sticker is selected.
        assertToast("Please select text...", () -> Flow.tapItem(fonts, 2));
        assertToast("Please select text...", () -> Flow.tapItem(colours, 1));
        edit.findViewById(R.id.bt_shadow).performClick();
        Flow.idle();
        assertToast("Please select text...", () -> tapAt(edit.findViewById(R.id.seekBarX), 0.5f));

        ((EditText) edit.findViewById(R.id.editText)).setText("Hi");
        edit.findViewById(R.id.bt_add).performClick();
        assertEquals("Hi", ((TextSticker) EditActivity.stickerView.getCurrentSticker()).getText());

        // In before.sameAs(before = render()) the old bitmap is read first and then replaced. Each
        // step therefore compares with the previous render and keeps the new one.
        Bitmap before = render();
        Flow.tapItem(fonts, 2);
        assertFalse(before.sameAs(before = render()));
        Flow.tapItem(colours, 1);
        // colorList[1] is a colour string, and its exact parsed colour must appear in the drawing.
        assertTrue(hasPixel(before = render(), Color.parseColor(edit.colorList[1])));
        Flow.tapItem(colours, 0);
        pickColour(true, 0, 0, 255);
        assertTrue(hasPixel(before = render(), Color.BLUE));
        // A tap at 90 percent of the shadow x bar must change the drawing.
        tapAt(edit.findViewById(R.id.seekBarX), 0.9f);
        assertFalse(before.sameAs(before = render()));
        edit.findViewById(R.id.bt_gradient).performClick();
        Flow.idle();
        // After the gradient tool opens, a tap halfway across its first slider must also change
        // the drawing.
        tapAt(edit.findViewById(R.id.colorSlider1), 0.5f);
        assertFalse(before.sameAs(render()));

        // The mapped corners are four x,y pairs. Indices 4 and 5 are the third point, and a tap
        // there must raise the sticker's toast.
        float[] corners = EditActivity.stickerView.getCurrentSticker().getMappedCorners();
        assertToast("Hello World!", () -> Flow.tap(EditActivity.stickerView, corners[4], corners[5]));
    }

    @Test
    public void rotateTurnsTheCanvas() {
        assertTrue(edit.findViewById(R.id.bt_rotate_x).isShown());
        edit.findViewById(R.id.bt_rotate_x).performClick();
        // One press turns the sticker view 30 degrees about x.
        assertEquals(30f, EditActivity.stickerView.getRotationX(), 0f);
    }

    @Test
    public void saveWritesJpegAndOpensFinalScreen() throws Exception {
        edit.findViewById(R.id.img_save).performClick();
        // Yes saves, and the file's path reaches FinalActivity as savePath. Only the bounds are
        // decoded, to read the type and width.
        Flow.clickInDialog("Yes");
        Intent intent = shadowOf(edit).getNextStartedActivity();
        assertEquals(FinalActivity.class.getName(), intent.getComponent().getClassName());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(new FileInputStream(intent.getStringExtra("savePath")), null, options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(EditActivity.stickerView.getWidth(), options.outWidth);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void aSaveThatCannotBeWrittenKeepsTheEditorOpen() throws Exception {
        // The destination folder is replaced by an empty file of the same name, so writing into it
        // must fail.
        assertTrue(edit.destination.delete() && edit.destination.createNewFile());
        edit.findViewById(R.id.img_save).performClick();
        Flow.clickInDialog("Yes");
        edit.findViewById(R.id.img_back).performClick();
        Flow.clickInDialog("No");
        // After the failed save and a No on back, the editor must stay open and unlocked, start
        // nothing, broadcast nothing, and show the failure toast.
        assertFalse(edit.isFinishing() || ReflectionHelpers.<Boolean>getField(EditActivity.stickerView, "locked"));
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertTrue(shadowOf(edit.getApplication()).getBroadcastIntents().isEmpty());
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksToQuitSaveOrStay() {
        File folder = edit.destination;
        edit.findViewById(R.id.img_back).performClick();
        // Cancel stays, and Yes quits leaving the folder empty. On a new editor, No quits after
        // writing one file and starts no screen.
        Flow.clickInDialog("Cancel");
        assertFalse(edit.isFinishing());
        edit.findViewById(R.id.img_back).performClick();
        Flow.clickInDialog("Yes");
        assertTrue(edit.isFinishing());
        assertEquals(0, folder.list().length);

        edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        edit.findViewById(R.id.img_back).performClick();
        Flow.clickInDialog("No");
        assertTrue(edit.isFinishing());
        assertEquals(1, folder.list().length);
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    /**
     * rgb holds the red, green and blue progress values, and ok picks the positive or negative
     * button. Idle then runs what the click posted.
     */
    private static void pickColour(boolean ok, int... rgb) {
        AlertDialog dialog = (AlertDialog) Flow.latestDialog();
        String[] tags = {"red", "green", "blue"};
        for (int i = 0; i < 3; i++) {
            ((SeekBar) dialog.getWindow().getDecorView().findViewWithTag(tags[i])).setProgress(rgb[i]);
        }
        dialog.getButton(ok ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        Flow.idle();
    }

    private static void tapAt(View view, float fraction) {
        // A zero width would mean the view was never laid out. The tap lands at that fraction of
        // the width at mid height; for example, 0.5 on a 400 px bar gives x 200.
        assertTrue(view.getWidth() > 0);
        Flow.tap(view, view.getWidth() * fraction, view.getHeight() / 2f);
    }

    private static void assertToast(String text, Runnable action) {
        // Reset, so a toast from an earlier step cannot pass the check.
        ShadowToast.reset();
        action.run();
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static Bitmap render() {
        // Sized to the sticker view, so the sticker draws at its own place in the view.
        Bitmap bitmap = Bitmap.createBitmap(EditActivity.stickerView.getWidth(),
                EditActivity.stickerView.getHeight(), Bitmap.Config.ARGB_8888);
        EditActivity.stickerView.getCurrentSticker().draw(new Canvas(bitmap));
        return bitmap;
    }

    private static boolean hasPixel(Bitmap bitmap, int colour) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // An exact match with alpha included, so blended edge pixels do not count.
        for (int pixel : pixels) {
            if (pixel == colour) {
                return true;
            }
        }
        return false;
    }
}
