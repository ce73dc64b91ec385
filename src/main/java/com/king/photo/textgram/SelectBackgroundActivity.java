/*
 * Shows a three-column grid of backgrounds. The first tile opens the device picture picker with a
 * square crop; the other tiles are image files listed from the "AllBackground" asset folder. A
 * picked picture is stored in the static imgUri, and an asset tile decodes its file into the
 * static bgBit and clears imgUri. Then NewEditActivity opens, after an interstitial when ads are
 * on. Back press goes through the same ad step but only finishes, and IsBack tells BackScreen
 * which of the two to do, so it must be set before ShowInterstitialAd or BackScreen runs.
 */
package com.king.photo.textgram;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.king.photo.textgram.adapter.AllBgListAdapter;
import com.king.photo.textgram.util.RecyclerItemClickListener;
import com.myhexaville.smartimagepicker.ImagePicker;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.io.InputStream;

public class SelectBackgroundActivity extends AppCompatActivity {

    ImageView img_back;
    public static Activity activity;
    AdRequest interstitial_adRequest;
    AdRequest banner_adRequest;
    RecyclerView rv_bg;

    private String[] bgList = null;
    /**
     * Public static fields, so the chosen background outlives this screen after finish; a picked
     * picture leaves bgBit as it was.
     */
    public static Uri imgUri;
    public static Bitmap bgBit;
    private ImagePicker imagePicker;


    InterstitialAd admob_interstitial;
    RelativeLayout rel_ad_layout;
    /**
     * True only when the user pressed back. BackScreen reads it, possibly after an interstitial
     * closes.
     */
    boolean IsBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_select_background);
            // Built here too, so a pick or permission result that reaches a screen Android built
            // again while the picker was open still has a picker to handle it.
            refreshImagePicker();

            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            img_back = findViewById(R.id.img_back);

            PushDownAnim.setPushDownAnimTo(img_back)
                    .setScale(PushDownAnim.MODE_STATIC_DP, 10)
                    .setDurationPush(50)
                    .setDurationRelease(125)
                    .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view.getId() == R.id.img_back) {
                                onBackPressed();
                            }
                        }
                    });

            rv_bg = findViewById(R.id.rv_bg);
            // Three columns. The tap listener is attached before the asset list is read below.
            rv_bg.setLayoutManager(new GridLayoutManager(SelectBackgroundActivity.this, 3));
            rv_bg.addOnItemTouchListener(new RecyclerItemClickListener(SelectBackgroundActivity.this, rv_bg, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    try {
                        // the first tile picks a picture from the device
                        if (position == 0) {
                            // A new picker is built before each pick and replaces the one the
                            // result handlers below forward to.
                            refreshImagePicker();
                            imagePicker.choosePicture(false);
                        } else {
                            // Try-with-resources closes the asset stream even if decoding throws.
                            // The full file is decoded into memory.
                            try (InputStream in = getAssets().open("AllBackground/" + bgList[position])) {
                                bgBit = BitmapFactory.decodeStream(in);
                            }
                            // Clears any earlier picked picture, so only this asset choice
                            // remains.
                            imgUri = null;
                            // False sends BackScreen on to the editor rather than just finishing.
                            IsBack = false;
                            if (FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                                BackScreen();
                            } else {
                                ShowInterstitialAd();
                            }
                        }
                    } catch (Exception e) {
                        e.toString();
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));

            try {
                // If listing fails, bgList stays null and the adapter below gets null.
                bgList = getAssets().list("AllBackground");
            } catch (Exception e) {
                e.toString();
            }

            AllBgListAdapter allListAdapter = new AllBgListAdapter(SelectBackgroundActivity.this, bgList);
            rv_bg.setAdapter(allListAdapter);
        } catch (Exception w) {
            w.toString();
        }
    }


    /**
     * Builds a picker whose callback stores the picked uri and then continues exactly like an
     * asset tap. Crop is fixed at 1:1.
     */
    private void refreshImagePicker() {
        imagePicker = new ImagePicker(SelectBackgroundActivity.this, null, imageUri -> {

            try {
                imgUri = imageUri;
                IsBack = false;
                if (FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                    BackScreen();
                } else {
                    ShowInterstitialAd();
                }
            } catch (Exception e) {
                e.toString();
            }
        });
        imagePicker.setWithImageCrop(1, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Forwards every result to the current picker, so it must already exist; onCreate
            // builds one for this reason.
            imagePicker.handleActivityResult(resultCode, requestCode, data);
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results the same way, so the picker can go on after a storage or
        // camera prompt.
        imagePicker.handlePermission(requestCode, grantResults);
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // onResume already runs on the UI thread, so runOnUiThread runs the check at once.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    AdMobConsent();
                }
            });
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Same decision as the home screen. Here only the ad container is hidden, and the interstitial
     * is set up only when LoadAd runs.
     */
    private void AdMobConsent() {
        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false) == false) {
            if (eu_consent_Class.isOnline(SelectBackgroundActivity.this) == true) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false) == true) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false) == true) {
                        if (FastSave.getInstance().getBoolean(eu_consent_Helper.GOOGLE_PLAY_STORE_USER_KEY, false) == true) {
                            LoadAd();
                        } else {
                            Hide_Ad_Layout();
                        }
                    } else {
                        eu_consent_Class.DoConsentProcess(SelectBackgroundActivity.this, SelectBackgroundActivity.this);
                    }
                } else if (FastSave.getInstance().getBoolean(eu_consent_Helper.GOOGLE_PLAY_STORE_USER_KEY, false) == true) {
                    LoadAd();
                } else {
                    Hide_Ad_Layout();
                }
            } else {
                Hide_Ad_Layout();
            }
        } else {
            Hide_Ad_Layout();
        }
    }

    private void Hide_Ad_Layout() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }


    /**
     * Builds the banner and interstitial requests with the same non-personalized choice. It places
     * an adaptive banner and preloads an interstitial whose close sends the user on through
     * BackScreen. Every resume that reaches here replaces both ads.
     */
    private void LoadAd() {
        try {
            // "npa" asks AdMob for non-personalized ads
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false) == true) {
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
                interstitial_adRequest = new AdRequest.Builder().build();
            }

            AdView admob_banner = new AdView(this);
            admob_banner.setAdSize(getAdSize());
            admob_banner.setAdUnitId(eu_consent_Helper.admob_banner_ad_unit);
            admob_banner.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            // A resume loads a new banner in place of the one shown before.
            rel_ad_layout.removeAllViews();
            rel_ad_layout.addView(admob_banner, params);


            admob_interstitial = new InterstitialAd(this);
            admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
            admob_interstitial.loadAd(interstitial_adRequest);
            // The listener is attached right after loadAd and before any show, so onAdClosed is in
            // place when the ad can first be shown.
            admob_interstitial.setAdListener(new AdListener() {
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int error) {

                }

                public void onAdClosed() {
                    super.onAdClosed();
                    BackScreen();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the screen width to dp for the adaptive banner; for example, 1080 px at density 3.0
     * gives 360 dp. The result is an anchored banner size for the current orientation.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onBackPressed() {
        // super starts finishing the activity before the ad step; IsBack then makes BackScreen
        // only finish.
        super.onBackPressed();
        IsBack = true;
        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            BackScreen();
        } else {
            ShowInterstitialAd();
        }
    }


    /**
     * When a loaded ad is shown, navigation waits for onAdClosed. If the ad is not loaded, or
     * LoadAd never created one, BackScreen runs at once.
     */
    private void ShowInterstitialAd() {
        if (admob_interstitial != null) {
            if (admob_interstitial.isLoaded()) {
                admob_interstitial.show();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    /**
     * Finishing after startActivity takes this screen off the stack, so back from the editor does
     * not return here. overridePendingTransition(0, 0) turns off the transition animation in both
     * paths.
     */
    private void BackScreen() {
        if (IsBack) {
            finish();
            overridePendingTransition(0, 0);
        } else {
            Intent i = new Intent(SelectBackgroundActivity.this, NewEditActivity.class);
            startActivity(i);
            finish();
            overridePendingTransition(0, 0);
        }
    }

}
