/*
 * Shows one saved image full screen and lets the user share it, delete it when it was opened from
 * the saved-images grid, or leave, possibly through an interstitial ad. The image path arrives as
 * the "savePath" intent extra, and the preview, the share intent and the delete action all use it.
 * onResume runs an ad consent check that either loads a banner plus an interstitial or hides the
 * ad area. The home button, back and delete all end in BackScreen, either directly or from the
 * interstitial's close callback, and the static HomeActivity.IsFromFolder flag decides whether
 * delete is offered and how back and home behave.
 */
package com.king.photo.textgram;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.irozon.alertview.AlertActionStyle;
import com.irozon.alertview.AlertStyle;
import com.irozon.alertview.AlertView;
import com.irozon.alertview.objects.AlertAction;

import java.io.File;

public class FinalActivity extends AppCompatActivity {

    ImageView imageView;
    LinearLayout img_home;
    LinearLayout img_share;
    LinearLayout img_delete;
    /**
     * Absolute path of the displayed image, read once in onCreate; the share and delete actions
     * each build their File from it.
     */
    String savePath;

    /**
     * Stays null until LoadAd runs, so ShowInterstitialAd has to handle null by finishing
     * directly.
     */
    InterstitialAd admob_interstitial;
    AdRequest banner_adRequest, interstitial_adRequest;
    RelativeLayout rel_ad_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_final);

            // Relaxed VM policy so file:// URIs can be shared
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            savePath = getIntent().getStringExtra("savePath");
            imageView = findViewById(R.id.imageview);
            // If the file cannot be decoded, decodeFile returns null and the image view stays
            // blank.
            imageView.setImageBitmap(BitmapFactory.decodeFile(savePath));

            img_home = findViewById(R.id.img_home);
            img_share = findViewById(R.id.img_share);
            img_delete = findViewById(R.id.img_delete);

            // Delete is offered only when the image was opened from the saved-images grid, whose
            // list is rebuilt on resume and so drops a deleted file.
            if (HomeActivity.IsFromFolder) {
                img_delete.setVisibility(View.VISIBLE);
            } else {
                img_delete.setVisibility(View.GONE);
            }

            img_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Finishing the grid as well sends the user past it, to whatever screen lay
                    // under FolderActivity, instead of back to the gallery.
                    if (HomeActivity.IsFromFolder) {
                        if (FolderActivity.folder_activity != null) {
                            FolderActivity.folder_activity.finish();
                        }
                    }

                    // With ads removed there is no interstitial to wait for, so the screen closes
                    // at once; otherwise ShowInterstitialAd either shows the ad and closes on its
                    // dismissal, or closes directly.
                    if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                        ShowInterstitialAd();
                    } else {
                        BackScreen();
                    }
                }
            });

            img_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onShare();
                }
            });

            img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertView alert = new AlertView("Delete", "Do you want to delete this image?", AlertStyle.BOTTOM_SHEET);
                    // Yes removes the file and then leaves through onBackPressed; delete is only
                    // visible when IsFromFolder is set, so that path just finishes, and
                    // FolderActivity's onResume rebuilds its grid without the removed image.
                    alert.addAction(new AlertAction("Yes", AlertActionStyle.DEFAULT, action -> {

                        File file = new File(savePath);
                        file.delete();
                        onBackPressed();

                    }));
                    // No has an empty handler, so the sheet just closes and nothing changes.
                    alert.addAction(new AlertAction("No", AlertActionStyle.NEGATIVE, action -> {

                    }));
                    alert.show(FinalActivity.this);
                }
            });
        } catch (Exception e) {
            e.toString();
        }
    }

    public void onShare() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/png");

        File image = new File(savePath);
        Uri uri = Uri.fromFile(image);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, "My Photo"));
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // Ad setup runs on every resume, so a new banner and interstitial are requested each
            // time the screen comes back to the foreground.
            runOnUiThread(new Runnable() {
                public void run() {
                    AdMobConsent();
                }
            });
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Decides on each resume whether to show ads. Nothing loads when ads are removed or the device
     * is offline, and an EEA user without stored consent is sent to the consent flow while the ad
     * area is left untouched. In every other case ads load only if the Play Store user flag is
     * set; otherwise the ad area is hidden.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            boolean isOnline = eu_consent_Class.isOnline(FinalActivity.this);
            if (isOnline) {
                boolean isEeaUser = FastSave.getInstance().getBoolean("EEA_USER", false);
                if (isEeaUser) {
                    boolean isConsentSet = FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false);
                    if (isConsentSet) {
                        boolean isgoogleuser = FastSave.getInstance().getBoolean(eu_consent_Helper.GOOGLE_PLAY_STORE_USER_KEY, false);
                        if (isgoogleuser) {
                            LoadAd();
                        } else {
                            Hide_Ad_Layout();
                        }
                    } else {
                        // No ad is requested on this path, so admob_interstitial keeps what it
                        // held before, which is null on a first visit.
                        eu_consent_Class.DoConsentProcess(FinalActivity.this, FinalActivity.this);
                    }
                } else {
                    boolean isgoogleuser = FastSave.getInstance().getBoolean(eu_consent_Helper.GOOGLE_PLAY_STORE_USER_KEY, false);
                    if (isgoogleuser) {
                        LoadAd();
                    } else {
                        Hide_Ad_Layout();
                    }
                }
            } else {
                Hide_Ad_Layout();
            }
        } else {
            Hide_Ad_Layout();
        }
    }

    private void Hide_Ad_Layout() {
        // The container is looked up here because rel_ad_layout is only assigned on demand, either
        // in this method or in LoadAd.
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    private void LoadAd() {
        try {

            Bundle extras = new Bundle();
            // The npa=1 network extra asks AdMob for non-personalized ads; the bundle is attached
            // only when the stored flag asks for that.
            extras.putString("npa", "1");

            boolean isnonpersonaladd = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);

            if (isnonpersonaladd) {
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
                interstitial_adRequest = new AdRequest.Builder().build();
            }

            AdView adView = new AdView(this);
            // Gives the banner the full screen width in dp, computed by getAdSize.
            adView.setAdSize(getAdSize());
            adView.setAdUnitId(eu_consent_Helper.admob_banner_ad_unit);
            adView.loadAd(banner_adRequest);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            // A resume loads a new banner in place of the one shown before.
            rel_ad_layout.removeAllViews();
            rel_ad_layout.addView(adView, params);

            admob_interstitial = new InterstitialAd(FinalActivity.this);
            admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
            admob_interstitial.loadAd(interstitial_adRequest);

            // Only the close callback acts: once the user dismisses the interstitial, the screen
            // finishes and completes the exit that ShowInterstitialAd started.
            admob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                }

                @Override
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
     * Converts the display width from pixels to dp for an anchored adaptive banner; for example,
     * 1080 px at density 2.75 gives 392.7, truncated to 392 dp.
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
        // super.onBackPressed already finishes the activity. The branches after it mirror the home
        // button and choose between an interstitial and an immediate BackScreen, except that
        // images opened from the grid skip the ad.
        super.onBackPressed();

        if (HomeActivity.IsFromFolder) {
            finish();
        } else {
            if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                ShowInterstitialAd();
            } else {
                BackScreen();
            }
        }
    }

    /**
     * If the interstitial was never created (ads removed, offline, or consent pending) or has not
     * finished loading, the screen closes at once instead of waiting; when the ad does show,
     * closing happens later in onAdClosed.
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
     * overridePendingTransition(0, 0) right after finish turns off the exit animation, so the
     * screen disappears without a transition.
     */
    private void BackScreen() {
        FinalActivity.this.finish();
        this.overridePendingTransition(0, 0);
    }
}
