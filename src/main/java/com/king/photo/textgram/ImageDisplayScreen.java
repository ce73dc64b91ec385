/*
 * Shows one saved image from a file path passed in the launching intent, lets the user delete or
 * share that file, and manages a banner ad. onCreate decodes the file named by the "imgPath" extra
 * into the image view and keeps the path in imagePath. The delete dialog, the media-scan broadcast
 * and the share intent all reuse that path. Each time the screen resumes, stored FastSave flags
 * decide whether the ad area is hidden, a consent process is started, or a banner request is built
 * and loaded.
 */
package com.king.photo.textgram;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class ImageDisplayScreen extends Activity {

    private ImageView imageView;
    public static Activity image_display_activity;

    String imagePath;
    private static final String TAG = "KM";

    RelativeLayout rel_ad_layout;
    AdView admob_banner_view;
    AdRequest banner_adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_display_screen);

        // Kept in a static field so AdMobConsent can pass it to eu_consent_Class.DoConsentProcess.
        image_display_activity = this;

        imageView = findViewById(R.id.imageview_showimage);

        //get intent data
        Intent i = getIntent();
        // The path read here is the one every later action works on; nothing else in the class
        // sets it.
        imagePath = i.getStringExtra("imgPath");

        imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
    }

    public void onDelete(View view) {
        final Dialog dialog = new Dialog(this);
        // A transparent window, so only the dialog layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_delete);

        ImageView btnYes = dialog.findViewById(R.id.btyess);
        ImageView btnNo = dialog.findViewById(R.id.btnoo);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The file is removed only after the user taps the yes image. The gallery is asked
                // to rescan only when delete() reports success, but the screen closes either way.
                File fdelete = new File(imagePath);
                if (fdelete.delete()) {
                    RefreshGallery(imagePath);
                }
                finish();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.show();
    }

    public void RefreshGallery(String sPath) {
        // From KitKat on, a single-file scan broadcast is sent for the path; older versions get a
        // media-mounted broadcast built from the same file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File f = new File(sPath);
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            this.sendBroadcast(mediaScanIntent);
        }else {
            File f = new File(sPath);
            Intent scanfile = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(f));
            sendBroadcast(scanfile);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void onShare(View view) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/png");
            // The stream is a file URI pointing at imagePath, typed as PNG. Any exception while
            // building or starting the chooser is logged under TAG and otherwise ignored.
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
            startActivity(Intent.createChooser(share, "My Photo"));
        } catch (Exception e) {
            Log.v(TAG, "Error sharing photo");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdMobConsent();
    }

    private void AdMobConsent() {
        // The ad area is hidden when REMOVE_ADS is set or the device is offline. Otherwise non-EEA
        // users get an ad at once, while EEA users get one only after ADS_CONSENT_SET is true.
        // Because this runs on every resume, the consent process is started again each time until
        // that flag is stored.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            if (eu_consent_Class.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER")) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                        LoadAd();
                    } else {
                        eu_consent_Class.DoConsentProcess(this, image_display_activity);
                    }
                } else {
                    LoadAd();
                }
            } else {
                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
            }
        } else {
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }
    }

    private void LoadAd() {

        Bundle extras = new Bundle();
        // The npa extra is attached only when SHOW_NON_PERSONALIZE_ADS is set; otherwise the
        // request carries no network extras.
        extras.putString("npa", "1");

        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
            banner_adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            banner_adRequest = new AdRequest.Builder().build();
        }

        admob_banner_view = findViewById(R.id.banner_ad);
        // A fresh request is built and loaded into the same banner view on every resume that
        // reaches this method.
        admob_banner_view.loadAd(banner_adRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    /**
     * Only ends this activity; no result is set for the caller.
     */
    private void BackScreen() {
        finish();
    }
}
