/*
 * Shows the images saved by the app as a two-column grid, newest first, and opens a tapped image
 * in FinalActivity. onCreate picks the storage folder and sets up the grid; onResume rebuilds the
 * list from disk through BindData and then runs the same ad consent check as FinalActivity, so
 * images saved or deleted elsewhere show correctly on return. The static folder_activity lets
 * FinalActivity close this screen too. Leaving goes through onBackPressed, which either shows a
 * loaded interstitial and finishes when it is dismissed, or finishes at once.
 */
package com.king.photo.textgram;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.king.photo.textgram.adapter.FolderAdapter;
import com.king.photo.textgram.util.GridSpacingItemDecoration;
import com.king.photo.textgram.util.ImageItem;
import com.king.photo.textgram.util.RecyclerItemClickListener;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

public class FolderActivity extends AppCompatActivity {

    /**
     * Holds the most recently created instance so FinalActivity's home button can finish the grid;
     * it is set in onCreate and never cleared here.
     */
    public static AppCompatActivity folder_activity;

    ImageView img_back;

    RecyclerView folderRecyclerView;
    /**
     * BindData replaces this with a new list each time; the click handler reads the field when a
     * tap happens, so it indexes the same list the current adapter shows.
     */
    private ArrayList<ImageItem> imageList = new ArrayList<>();
    RecyclerItemClickListener itemClickListener;

    //save folder in your sd card
    File destination;
    /**
     * True when external storage is mounted, which chooses between a public folder and an
     * app-private directory.
     */
    boolean isPresent;

    FolderAdapter folderAdapter;
    TextView txt_empty;

    InterstitialAd admob_interstitial;
    AdRequest banner_adRequest, interstitial_adRequest;
    RelativeLayout rel_ad_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_folder);

            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            // Published for FinalActivity, whose home button finishes this screen when the image
            // was opened from here.
            folder_activity = this;

            img_back = findViewById(R.id.img_back);
            // Gives the back button a press animation: it shrinks by 10 dp over 50 ms and springs
            // back over 125 ms.
            PushDownAnim.setPushDownAnimTo(img_back).setScale(PushDownAnim.MODE_STATIC_DP, 10).setDurationPush(
                    50).setDurationRelease(
                    125).setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR).setInterpolatorRelease(
                    PushDownAnim.DEFAULT_INTERPOLATOR).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.img_back:
                            onBackPressed();
                            break;
                    }
                }
            });

            isPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (isPresent) {
                // The folder is named after the app and sits at the root of external storage; it
                // is created when missing so listFiles has a directory to read.
                destination = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));
                if (!destination.exists()) {
                    destination.mkdirs();
                }
            } else {
                // Without mounted storage, the app-private directory of the same name is used
                // instead; getDir creates it when absent.
                destination = getDir(this.getString(R.string.app_name), Context.MODE_PRIVATE);
            }

            folderRecyclerView = findViewById(R.id.folderRecyclerView);
            folderRecyclerView.setHasFixedSize(true);

            int numberOfColumns = 2;
            GridLayoutManager layoutManager = new GridLayoutManager(this, numberOfColumns);
            folderRecyclerView.setHasFixedSize(true);
            folderRecyclerView.setLayoutManager(layoutManager);
            txt_empty = findViewById(R.id.txt_empty);

            // The decoration's span count has to match the layout manager's two columns so the
            // spacing is computed for the right column positions.
            int spanCount = 2;
            int spacing = 30;
            boolean includeEdge = false;
            folderRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        } catch (Exception e) {
            e.toString();
        }
    }

    private void BindData() {
        try {
            // Starting from a fresh list on each call keeps repeated resumes from duplicating
            // entries.
            imageList = new ArrayList<>();

            // Recreated here in case the folder was removed while the screen was in the
            // background.
            if (!destination.exists()) {
                destination.mkdirs();
            }

            // listFiles returns null when the path is not a readable directory; then nothing is
            // rebound and the previous grid stays as it was.
            File[] files = destination.listFiles();
            if (files != null) {
                // newest files first
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {

                        // Orders by lastModified, descending. Equal timestamps compare as 0 and
                        // keep their listing order, since the object sort is stable.
                        if (o1.lastModified() > o2.lastModified()) {
                            return -1;
                        } else if (o1.lastModified() < o2.lastModified()) {
                            return +1;
                        } else {
                            return 0;
                        }
                    }
                });

                for (int i = 0; i < files.length; i++) {
                    try {
                        // File names are expected to be a millisecond timestamp plus an extension;
                        // the part before the last dot is parsed as epoch milliseconds and
                        // formatted with sdf to make the grid label.
                        String f = files[i].getName();
                        f = f.substring(0, f.lastIndexOf("."));

                        String currentStringDate = sdf.format(new Date(Long.parseLong(f)));
                        imageList.add(new ImageItem(currentStringDate, files[i].getAbsolutePath()));
                    } catch (Exception e) {
                        e.toString();
                        // A name without a dot makes substring throw, and a non-numeric stem makes
                        // parseLong throw; either way the image is still listed, just with an
                        // empty label.
                        imageList.add(new ImageItem("", files[i].getAbsolutePath()));
                    }
                }

                // An empty folder hides the grid and shows the empty-state text instead.
                if (imageList.size() > 0) {
                    folderRecyclerView.setVisibility(View.VISIBLE);
                    txt_empty.setVisibility(View.GONE);
                } else {
                    folderRecyclerView.setVisibility(View.GONE);
                    txt_empty.setVisibility(View.VISIBLE);
                }

                // A new adapter is built around the new list rather than the old adapter being
                // updated.
                folderAdapter = new FolderAdapter(this, imageList);
                folderRecyclerView.setAdapter(folderAdapter);

                // The previous touch listener has to be removed first: BindData runs on every
                // resume, so keeping it would stack listeners, and one tap would start
                // FinalActivity once for each resume.
                if (itemClickListener != null) {
                    folderRecyclerView.removeOnItemTouchListener(itemClickListener);
                }
                itemClickListener =
                        new RecyclerItemClickListener(this, folderRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {

                                try {
                                    Intent intent = new Intent(FolderActivity.this, FinalActivity.class);
                                    // Passes the absolute path that FinalActivity reads as its
                                    // savePath extra.
                                    intent.putExtra("savePath", imageList.get(position).getImagePath());
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.toString();
                                }
                            }

                            @Override
                            public void onItemLongClick(View view, int position) {

                            }
                        });
                folderRecyclerView.addOnItemTouchListener(itemClickListener);
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Formats labels as abbreviated month, day, 12-hour time with minutes, and an AM/PM marker;
     * the one instance is shared and used only from BindData on the main thread.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, hh:mm aaa");

    @Override
    public void onResume() {
        try {
            super.onResume();
            // The list is rebuilt before the ad check so the grid reflects any deletion made in
            // FinalActivity.
            BindData();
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
     * Makes the same decision as in FinalActivity. Removed ads, no connection, or a missing Play
     * Store user flag hide the ad area, and an EEA user without stored consent goes to the consent
     * flow with no ad requested. Otherwise LoadAd runs.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            boolean isOnline = eu_consent_Class.isOnline(FolderActivity.this);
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
                        eu_consent_Class.DoConsentProcess(FolderActivity.this, FolderActivity.this);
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
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    private void LoadAd() {
        try {

            Bundle extras = new Bundle();
            // The npa=1 extra requests non-personalized ads and is attached only when
            // SHOW_NON_PERSONALIZE_ADS is stored as true.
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
            adView.setAdSize(getAdSize());
            adView.setAdUnitId(eu_consent_Helper.admob_banner_ad_unit);
            adView.loadAd(banner_adRequest);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            // A resume loads a new banner in place of the one shown before.
            rel_ad_layout.removeAllViews();
            rel_ad_layout.addView(adView, params);

            // A fresh interstitial is created on every resume, replacing the previous one whether
            // or not it was shown.
            admob_interstitial = new InterstitialAd(FolderActivity.this);
            admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
            admob_interstitial.loadAd(interstitial_adRequest);

            // Dismissing the interstitial finishes the grid, which is how a back press completes
            // when an ad was shown.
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
     * Banner width in dp is the screen width divided by density; for example, 720 px at density
     * 2.0 gives 360 dp.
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
        // super.onBackPressed already finishes this activity, and the branch below adds the
        // interstitial, whose close handler then calls BackScreen.
        super.onBackPressed();
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            ShowInterstitialAd();
        } else {
            BackScreen();
        }
    }

    /**
     * The interstitial is null when LoadAd has not run for this instance, and not loaded while its
     * request is pending or after it failed; both cases finish immediately.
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
     * Finishes with the exit animation turned off.
     */
    private void BackScreen() {
        FolderActivity.this.finish();
        this.overridePendingTransition(0, 0);
    }
}
