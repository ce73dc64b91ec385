/*
 * Robolectric tests for two utilities. ImageUtils.getCompressedBitmap gets a bitmap and the path
 * of a real PNG of the same size; the test checks the size of the result.
 * GridSpacingItemDecoration is checked by laying out a four-item, three-column RecyclerView and
 * comparing each item's offsets.
 */
package com.king.photo.textgram.util;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {

    /** Tall, wide, exactly 9:16 and small pictures: fitted into 720x1280 keeping the ratio, or kept. */
    @Test
    public void compressedBitmapFitsWithin720By1280() throws Exception {
        // Worked cases: 1000x4000 is limited by height, 1280/4000 = 0.32, giving 320x1280.
        // 3000x4000 is limited by width, 720/3000 = 0.24, giving 720x960. 1440x2560 halves
        // exactly. 400x600 already fits and is kept.
        assertFitted(1000, 4000, 320, 1280);
        assertFitted(3000, 4000, 720, 960);
        assertFitted(1440, 2560, 720, 1280);
        assertFitted(400, 600, 400, 600);
    }

    private static void assertFitted(int width, int height, int expectedWidth, int expectedHeight) throws Exception {
        File file = File.createTempFile("picture", ".png");
        // A grey PNG is written so the file at the path has the same dimensions as the bitmap
        // passed with it.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY), "png", file);
        Bitmap result = ImageUtils.getInstance().getCompressedBitmap(
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888), file.getPath());
        // Sizes are compared as strings, so a failure shows both dimensions together with the
        // input size.
        assertEquals(width + "x" + height, expectedWidth + "x" + expectedHeight,
                result.getWidth() + "x" + result.getHeight());
    }

    /** The folder grid's rule for 3 columns and spacing 30, with and without outer edges. */
    @Test
    public void gridSpacingSplitsGapsBetweenColumns() {
        // With edges, four 30-pixel gaps share 120 pixels among three columns, so each item gives
        // up 40: 30+10, 20+20 and 10+30. Only the first row gets top 30; item 3, in the second
        // row, gets top 0. Without edges, two gaps give 20 per item: 0+20, 10+10 and 20+0, and
        // only rows after the first get top 30.
        assertOffsets(true, new Rect(30, 30, 10, 30), new Rect(20, 30, 20, 30), new Rect(10, 30, 30, 30),
                new Rect(30, 0, 10, 30));
        assertOffsets(false, new Rect(0, 0, 20, 0), new Rect(10, 0, 10, 0), new Rect(20, 0, 0, 0),
                new Rect(0, 30, 20, 0));
    }

    private static void assertOffsets(boolean includeEdge, Rect... expected) {
        RecyclerView grid = new RecyclerView(RuntimeEnvironment.getApplication());
        grid.setLayoutManager(new GridLayoutManager(grid.getContext(), 3));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            public int getItemCount() {
                return expected.length;
            }
        });
        // Measuring and laying out at 300x600 creates the child views, so getChildAt(i) returns
        // item i with its adapter position.
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 600);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3, 30, includeEdge);
        for (int i = 0; i < expected.length; i++) {
            Rect offsets = new Rect();
            // Each call gets a fresh State; the expected offsets depend only on the item's
            // position and the decoration's arguments.
            decoration.getItemOffsets(offsets, grid.getChildAt(i), grid, new RecyclerView.State());
            assertEquals("item " + i, expected[i], offsets);
        }
    }
}
