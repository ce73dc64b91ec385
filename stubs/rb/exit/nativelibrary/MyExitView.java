// Stand-in for the exit-screen library (no registry serves it): asks whether to exit (no native
// ad) and, on yes, finishes the activity given to init.
package rb.exit.nativelibrary;

import android.app.Activity;
import android.app.AlertDialog;

public class MyExitView {
    private static Activity activity;

    public static void init(Activity exitActivity) {
        activity = exitActivity;
    }

    public static void OpenExitScreen(boolean removeAds, boolean eeaUser, boolean consentSet,
                                      boolean nonPersonalizedAds, String nativeAdId) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Activity target = activity;
        new AlertDialog.Builder(target)
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", (dialog, which) -> target.finish())
                .setNegativeButton("No", null)
                .show();
    }
}
