/*
 * Drives the real path from Home through the background grid to the editor, checking tiles and the
 * editor's image by their pixels under native graphics. SelectBackgroundActivity's static imgUri
 * and bgBit carry the chosen background to the next screen, so each test sets or reads them around
 * the taps. Flow.next takes the activity that the previous one started.
 */
package com.king.photo.textgram;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.makeramen.roundedimageview.RoundedDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home > Start: the background grid, its asset tiles, the picker tile and back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundGridTest {

    private static SelectBackgroundActivity openGrid() {
        // Storage permissions are granted first, and the start button is then expected to open the
        // grid.
        Flow.grantStoragePermissions();
        HomeActivity home = Flow.start(HomeActivity.class);
        home.findViewById(R.id.btn_start).performClick();
        return (SelectBackgroundActivity) Flow.next(home);
    }

    private static int assetPixel(String name) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("AllBackground/" + name)) {
            // The top-left pixel of the decoded asset serves to recognise that asset in other
            // bitmaps.
            return BitmapFactory.decodeStream(in).getPixel(0, 0);
        }
    }

    /** The picture Glide puts in {@code view}, waiting for its worker threads (at most 5 s). */
    static Drawable loaded(ImageView view) throws InterruptedException {
        // Idling between sleeps runs the main-thread callbacks through which Glide sets the
        // drawable.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(50);
            Flow.idle();
        }
        assertNotNull("no picture loaded", view.getDrawable());
        return view.getDrawable();
    }

    @Test
    public void assetTileOpensEditorWithThatBackground() throws Exception {
        String[] assets = RuntimeEnvironment.getApplication().getAssets().list("AllBackground");
        // Runs once with ads and once without. imgUri is given an old value each time before the
        // grid opens.
        for (boolean removeAds : new boolean[]{false, true}) {
            FastSave.getInstance().saveBoolean("REMOVE_ADS", removeAds);
            SelectBackgroundActivity.imgUri = Uri.parse("file:///old.jpg");
            SelectBackgroundActivity grid = openGrid();
            RecyclerView rv = grid.findViewById(R.id.rv_bg);
            // The adapter holds one item per asset, and position 0 is the picker tile.
            assertEquals(assets.length, rv.getAdapter().getItemCount());

            Flow.tapItem(rv, 2);
            View pickTile = rv.getLayoutManager().findViewByPosition(0);
            // The picker tile shows its icon and no background image, while an asset tile hides
            // the icon and shows its asset.
            assertEquals(View.VISIBLE, pickTile.findViewById(R.id.imageView).getVisibility());
            assertNull(((ImageView) pickTile.findViewById(R.id.img_bg)).getDrawable());
            View tile = rv.getLayoutManager().findViewByPosition(2);
            assertEquals(View.GONE, tile.findViewById(R.id.imageView).getVisibility());
            Drawable shown = loaded((ImageView) tile.findViewById(R.id.img_bg));
            // Pixel 5,5 of the rounded drawable's source must equal the asset's first pixel.
            assertEquals(assetPixel(assets[2]), ((RoundedDrawable) shown).getSourceBitmap().getPixel(5, 5));
            assertTrue(grid.isFinishing());
            NewEditActivity editor = (NewEditActivity) Flow.next(grid);
            assertNull("an asset tap clears the picked image", SelectBackgroundActivity.imgUri);
            assertEquals(assetPixel(assets[2]), SelectBackgroundActivity.bgBit.getPixel(0, 0));
            ImageView main = editor.findViewById(R.id.img_main);
            // The editor must show the very bitmap object that bgBit holds.
            assertSame(SelectBackgroundActivity.bgBit, ((BitmapDrawable) main.getDrawable()).getBitmap());
        }
    }

    @Test
    public void pickerTileOpensEditorWithThePickedImageCroppedSquare() throws Exception {
        FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
        SelectBackgroundActivity.imgUri = null;
        SelectBackgroundActivity grid = openGrid();
        Flow.tapItem((RecyclerView) grid.findViewById(R.id.rv_bg), 0);
        Intent pick = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertFalse(grid.isFinishing());

        File photo = new File(grid.getCacheDir(), "photo.png");
        // A 300 by 200 photo must come back as a 200 by 200 square, the size of its shorter side.
        Bitmap picked = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picked.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's answer is fed back as a file URI with RESULT_OK, and idle lets the grid act
        // on it.
        shadowOf(grid).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Flow.idle();

        assertTrue(grid.isFinishing());
        NewEditActivity editor = (NewEditActivity) Flow.next(grid);
        Uri chosen = SelectBackgroundActivity.imgUri;
        assertNotNull(chosen);
        try (InputStream in = grid.getContentResolver().openInputStream(chosen)) {
            Bitmap cropped = BitmapFactory.decodeStream(in);
            assertEquals(200, cropped.getWidth());
            assertEquals(200, cropped.getHeight());
        }
        ImageView main = editor.findViewById(R.id.img_main);
        int shown = ((BitmapDrawable) loaded(main)).getBitmap().getPixel(5, 5);
        // Shifts of 0, 8 and 16 compare blue, green and red within 4. For green, 0xFF3366CC >> 8 &
        // 0xFF is 0x66. Alpha is not compared.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals("the editor shows the picked image", 0xFF3366CC >> shift & 0xFF, shown >> shift & 0xFF, 4);
        }
    }

    @Test
    public void aGridBuiltAgainWhileThePickerIsOpenStillOpensTheEditor() throws Exception {
        SelectBackgroundActivity grid = openGrid();
        Flow.tapItem((RecyclerView) grid.findViewById(R.id.rv_bg), 0);
        // A second grid is built from the same intent while the picker is open, and a red pick is
        // handed through NewEditActivityTest.pick. The rebuilt grid must still finish and open the
        // editor.
        SelectBackgroundActivity again = (SelectBackgroundActivity) Flow.build(grid.getIntent());
        NewEditActivityTest.pick(grid, again, Color.RED);
        assertTrue(again.isFinishing());
        assertEquals(NewEditActivity.class, Flow.next(again).getClass());
    }

    @Test
    public void backLeavesTheGrid() {
        for (boolean removeAds : new boolean[]{false, true}) {
            FastSave.getInstance().saveBoolean("REMOVE_ADS", removeAds);
            SelectBackgroundActivity grid = openGrid();
            // Back must finish the grid without starting another screen, with or without ads.
            grid.findViewById(R.id.img_back).performClick();
            Flow.idle();
            assertTrue(grid.isFinishing());
            assertNull(shadowOf(grid).getNextStartedActivity());
        }
    }
}
