/*
 * Helpers that screens call directly. isOnline reports whether an active network is connected.
 * Both dialogs go through ShowDialog, which styles the shared confirm layout and runs a callback
 * after dismissing. The consent dialog writes its answer to FastSave, and the exit dialog finishes
 * the given activity.
 */
package com.king.photo.textgram;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * Network check, the EEA ad consent step and the exit question, shared by every screen. Both
 * dialogs use the confirm layout and font of the purchase dialog.
 */
public class eu_consent_Class {

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network both yield false.
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Asks whether ads may be personalised. Either answer records that consent is set; "No" asks
     * for non-personalised ads.
     */
    public static void DoConsentProcess(Context context, Activity activity) {
        // "Yes" runs ConsentAnswer(false), which means personalised ads. "No" runs
        // ConsentAnswer(true), which means non-personalised ads.
        ShowDialog(context, "Ads Consent", "May we show you ads personalised from your data?", "Yes", "No",
                new ConsentAnswer(false), new ConsentAnswer(true));
    }

    public static void ExitDialog(Context context, final Activity activity) {
        // "No" passes null, so that button only closes the dialog.
        ShowDialog(context, "Exit", "Do you want to exit?", "Yes", "No", new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        }, null);
    }

    /**
     * Holds one answer's value so that both buttons can share the same code for writing it.
     */
    private static class ConsentAnswer implements Runnable {
        private final boolean nonPersonalized;

        ConsentAnswer(boolean nonPersonalized) {
            this.nonPersonalized = nonPersonalized;
        }

        @Override
        public void run() {
            // Both keys are written on either answer. ADS_CONSENT_SET becomes true whichever
            // button was pressed.
            FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", nonPersonalized);
            FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
        }
    }

    private static void ShowDialog(Context context, String header, String message, String yes, String no,
                                   final Runnable onYes, final Runnable onNo) {
        // The dialog is built anew on every call, with the transparent background style and no
        // title bar.
        final Dialog dialog = new Dialog(context, R.style.TransparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.eu_consent_dialog_rate);
        // Not cancelable: back and outside touches do nothing, so only the two buttons can close
        // it.
        dialog.setCancelable(false);

        Button btn_yes = dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txt_header = dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = dialog.findViewById(R.id.dialog_conform_txt_message);

        // The font is read from assets each time a dialog is shown.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), eu_consent_Helper.roboto_font_path);
        btn_yes.setTypeface(typeface);
        btn_no.setTypeface(typeface);
        txt_header.setTypeface(typeface);
        txt_message.setTypeface(typeface);

        txt_header.setText(header);
        txt_message.setText(message);
        btn_yes.setText(yes);
        btn_no.setText(no);

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the action runs, so it is already closing when,
                // for example, the exit answer finishes the activity.
                dialog.dismiss();
                // onYes is called without a null check, so every caller must pass one; both
                // callers here do.
                onYes.run();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // onNo may be null, and then "No" only dismisses the dialog.
                if (onNo != null) {
                    onNo.run();
                }
            }
        });
        dialog.show();
    }
}
