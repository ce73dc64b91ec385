/*
 * Robolectric tests for ImageDisplayScreen. Before each test, a PNG is copied from the app's
 * assets into external storage. The screen is started with an intent whose "imgPath" extra points
 * at that file. The tests check that the picture is shown, that Delete acts only after the
 * dialog's yes button, and that Share wraps an ACTION_SEND of the file in a chooser. They also
 * check that the ad area follows the FastSave flags and the network state.
 */
package com.king.photo.textgram;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.appizona.yehiahd.fastsave.FastSave;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ImageDisplayScreen, which nothing opens: started by name with the picture's path. */
@RunWith(RobolectricTestRunner.class)
public class ImageDisplayScreenTest {
    /**
     * Written again before each test; the delete test checks whether it still exists afterwards.
     */
    private File picture;

    @Before
    public void writePicture() throws Exception {
        // Files.copy with no options throws if shown.png already exists at this path.
        picture = new File(Environment.getExternalStorageDirectory(), "shown.png");
        // The width check in the first test expects a 360-pixel bitmap, which ties that test to
        // this asset.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("AllBackground/bg_1.png")) {
            Files.copy(in, picture.toPath());
        }
    }

    private ImageDisplayScreen start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDisplayScreen.class)
                .putExtra("imgPath", picture.getPath());
        // The intent is handed to Flow.build, and the result is cast, so the build must have
        // produced an ImageDisplayScreen.
        return (ImageDisplayScreen) Flow.build(intent);
    }

    @Test
    public void showsThePictureAndDeleteAsksThenRemovesIt() {
        ImageDisplayScreen screen = start();
        ImageView image = screen.findViewById(R.id.imageview_showimage);
        // The cast fails unless a BitmapDrawable was set, and its width shows that the file at
        // imgPath was decoded.
        assertEquals(360, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // Declining comes first, because the yes button finishes the screen and leaves nothing
        // more to click.
        Flow.findText(screen.getWindow().getDecorView(), "Delete").performClick();
        Flow.latestDialog().findViewById(R.id.btnoo).performClick();
        assertTrue(picture.exists());
        assertFalse(screen.isFinishing());

        Flow.findText(screen.getWindow().getDecorView(), "Delete").performClick();
        Flow.latestDialog().findViewById(R.id.btyess).performClick();
        assertFalse(picture.exists());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shareSendsThePictureThroughAChooser() {
        ImageDisplayScreen screen = start();
        Flow.findText(screen.getWindow().getDecorView(), "Share").performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(picture), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void adAreaFollowsTheFlags() {
        FastSave.getInstance().saveBoolean("EEA_USER", false);
        assertEquals(View.VISIBLE, start().findViewById(R.id.ad_layout).getVisibility());
        // No dialog has been shown so far in this test.
        assertNull(ShadowDialog.getLatestDialog());

        // FastSave keeps each flag across the later starts, so EEA_USER stays true for the rest of
        // this test.
        FastSave.getInstance().saveBoolean("EEA_USER", true);
        start();
        assertNotNull(Flow.findText(Flow.latestDialog().getWindow().getDecorView(), "Ads Consent"));

        // With REMOVE_ADS set, the ad area is hidden. The button bar must then sit at the bottom
        // of its parent, with the image ending exactly at its top.
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        ImageDisplayScreen screen = start();
        assertEquals(View.GONE, screen.findViewById(R.id.ad_layout).getVisibility());
        View bar = screen.findViewById(R.id.display_buttons);
        assertEquals(((View) bar.getParent()).getHeight(), bar.getBottom());
        assertEquals(bar.getTop(), screen.findViewById(R.id.imageview_showimage).getBottom());
        assertTrue(bar.getTop() > 0);

        // REMOVE_ADS must be cleared first, or it alone would hide the ad area. With no active
        // network, the area must still be gone.
        FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(View.GONE, start().findViewById(R.id.ad_layout).getVisibility());
    }
}
