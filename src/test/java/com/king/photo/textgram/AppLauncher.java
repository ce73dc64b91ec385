/*
 * Builds the chosen activity with Robolectric and lets queued work settle. It then draws the decor
 * view into a bitmap and walks the view tree for its texts. printTexts does that walk recursively,
 * depth first.
 */
package com.king.photo.textgram;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not a test: Surefire's default patterns skip it). It starts the application
 * and the manifest's launcher activity, or the declared activity named by -Dactivity=Name, as
 * Android would, writes a picture of the window to target/screen.png and prints the texts on
 * screen. Run: mvn -B test -Dtest=AppLauncher [-Dactivity=EditActivity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // External storage is reported as mounted before any activity starts, so startup code that
        // checks it sees storage present.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String name = System.getProperty("activity", "");
        // An empty property selects the launcher intent. Otherwise the name is joined to the
        // package, so -Dactivity=EditActivity targets com.king.photo.textgram.EditActivity.
        Intent intent = name.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setComponent(new ComponentName(context, context.getPackageName() + "." + name));
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        // Twenty rounds of idling with 50 ms sleeps give background threads about a second to post
        // their results to the main looper.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap is at least 1 by 1, since createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative, so it resolves against the working directory, which must contain a
        // target folder.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activityClass.getSimpleName() + "; picture in target/screen.png; texts on screen:");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A hidden or gone view ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView subclass counts, so buttons and edit fields print too; empty texts are
        // skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
