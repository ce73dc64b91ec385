/*
 * Checks the saved-pictures screen and the final picture screen, reaching them from the home
 * screen as a user would. save writes small JPEGs into the TextGram folder under external storage
 * with a chosen last-modified time before the folder screen is opened. openFolder keeps the folder
 * activity's controller so a test can stop and restart it around the final screen. labels lays the
 * list out and collects each row's date text. The setup reports storage as mounted and sets
 * REMOVE_ADS to false before each test.
 */
package com.king.photo.textgram;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home > Folder: the saved pictures, and the final screen reached from there or from the editor. */
@RunWith(RobolectricTestRunner.class)
public class FolderTest {
    private File folder;
    /**
     * Set by each openFolder call, so it always drives the most recently opened folder screen.
     */
    private ActivityController<FolderActivity> folderController;

    @Before
    public void setUp() {
        FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        folder = new File(Environment.getExternalStorageDirectory(), "TextGram");
        // Created up front so save can write files even before any screen makes the folder.
        folder.mkdirs();
    }

    private File save(String name, long modified) throws Exception {
        File file = new File(folder, name);
        // A 40 by 30 image; the final screen's bitmap width is later checked against this 40.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
        file.setLastModified(modified);
        return file;
    }

    private FolderActivity openFolder() {
        Flow.grantStoragePermissions();
        HomeActivity home = Flow.start(HomeActivity.class);
        home.findViewById(R.id.btn_folder).performClick();
        // The folder screen is built from home's intent by hand, not through Flow.next, so its
        // controller can be kept for lifecycle calls.
        Intent intent = shadowOf(home).getNextStartedActivity();
        folderController = Robolectric.buildActivity(FolderActivity.class, intent).setup();
        Flow.idle();
        return folderController.get();
    }

    private static List<String> labels(FolderActivity activity) throws InterruptedException {
        RecyclerView rv = activity.findViewById(R.id.folderRecyclerView);
        // A fixed 1080 by 1920 layout creates the rows; every item must fit in it, or
        // findViewByPosition returns null for the rows past the bottom.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = rv.getLayoutManager().findViewByPosition(i);
            // Each row's image goes to BackgroundGridTest.loaded before its text is read; that
            // call can throw InterruptedException, hence this method's signature.
            BackgroundGridTest.loaded((ImageView) row.findViewById(R.id.img_bg));
            labels.add(((TextView) row.findViewById(R.id.txt_datetime)).getText().toString());
        }
        return labels;
    }

    private static String label(long time) {
        // This is the format the row labels are expected to use, in the default locale and time
        // zone.
        return new SimpleDateFormat("MMM dd, hh:mm aaa").format(new Date(time));
    }

    @Test
    public void folderListsSavedPicturesNewestFirstOrShowsEmptyNote() throws Exception {
        FolderActivity empty = openFolder();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.txt_empty).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.folderRecyclerView).getVisibility());

        // The names and times separate sorting from labelling. The list is expected newest first
        // by last-modified time, which puts photo.jpg in the middle. The label is expected to come
        // from a numeric file name read as milliseconds, so photo.jpg shows an empty label.
        save("1700000000000.jpg", 1_700_000_000_000L);
        save("photo.jpg", 1_705_000_000_000L);
        save("1710000000000.jpg", 1_710_000_000_000L);
        FolderActivity activity = openFolder();
        assertEquals(View.GONE, activity.findViewById(R.id.txt_empty).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.folderRecyclerView).getVisibility());
        assertEquals(Arrays.asList(label(1_710_000_000_000L), "", label(1_700_000_000_000L)), labels(activity));
    }

    @Test
    public void finalScreenFromFolderSharesAndDeletes() throws Exception {
        File older = save("1700000000000.jpg", 1_700_000_000_000L);
        File newer = save("1710000000000.jpg", 1_710_000_000_000L);
        FolderActivity activity = openFolder();
        // Row 0 is the newest picture, so its path arrives in the savePath extra, and the shown
        // bitmap is the 40-pixel-wide file.
        Flow.tapItem((RecyclerView) activity.findViewById(R.id.folderRecyclerView), 0);
        FinalActivity finalScreen = (FinalActivity) Flow.next(activity);
        assertEquals(newer.getAbsolutePath(), finalScreen.getIntent().getStringExtra("savePath"));
        ImageView image = finalScreen.findViewById(R.id.imageview);
        assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // Sharing is expected to start a chooser that wraps an ACTION_SEND intent carrying the
        // file's Uri as its stream.
        finalScreen.findViewById(R.id.img_share).performClick();
        Intent chooser = shadowOf(finalScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(newer), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // The folder is stopped as it would be behind the final screen, so the later restart and
        // resume is where it reloads its list.
        folderController.pause().stop();
        // The delete icon shows here because the Folder button set HomeActivity.IsFromFolder.
        assertEquals(View.VISIBLE, finalScreen.findViewById(R.id.img_delete).getVisibility());
        finalScreen.findViewById(R.id.img_delete).performClick();
        Flow.clickInDialog("Yes");
        assertFalse(newer.exists());
        assertTrue(older.exists());
        assertTrue(finalScreen.isFinishing());
        folderController.restart().resume();
        // After the delete and the folder's resume, only the older picture is listed.
        assertEquals(Arrays.asList(label(1_700_000_000_000L)), labels(activity));
    }

    @Test
    public void homeOnFinalScreenLeavesTheFolderToo() throws Exception {
        save("1700000000000.jpg", 1_700_000_000_000L);
        FolderActivity activity = openFolder();
        Flow.tapItem((RecyclerView) activity.findViewById(R.id.folderRecyclerView), 0);
        FinalActivity finalScreen = (FinalActivity) Flow.next(activity);
        finalScreen.findViewById(R.id.img_home).performClick();
        assertTrue(finalScreen.isFinishing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finalScreenFromEditorOffersNoDeleteAndHomeLeavesOnlyIt() {
        // The folder screen is opened first, then the Start button in openEditor resets
        // HomeActivity.IsFromFolder to false. That is why the final screen hides delete and its
        // home button closes only itself.
        FolderActivity folderScreen = openFolder();
        NewEditActivity editor = Flow.openEditor(1);
        editor.findViewById(R.id.img_save).performClick();
        // Confirming the save writes the picture into the TextGram folder and starts the final
        // screen with its path.
        Flow.clickInDialog("Yes");
        FinalActivity finalScreen = (FinalActivity) Flow.next(editor);
        File saved = new File(finalScreen.getIntent().getStringExtra("savePath"));
        assertEquals(folder, saved.getParentFile());
        assertTrue(saved.exists());
        assertNotNull(((ImageView) finalScreen.findViewById(R.id.imageview)).getDrawable());
        assertEquals(View.GONE, finalScreen.findViewById(R.id.img_delete).getVisibility());
        finalScreen.findViewById(R.id.img_home).performClick();
        assertTrue(finalScreen.isFinishing());
        assertFalse(folderScreen.isFinishing());
    }
}
