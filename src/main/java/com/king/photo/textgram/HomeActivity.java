/*
 * Main menu screen that opens the background picker, the folder screen and the info screen, and
 * sells one in-app item that removes ads. On create it builds a Play Billing client, reads owned
 * purchases into the stored "REMOVE_ADS" flag, and wires the four buttons through one
 * press-animated click handler. The ad-block button opens a confirmation dialog that looks up the
 * product and starts the billing flow. Results come back through onPurchasesUpdated, which
 * acknowledges the purchase, sets the flag and hides the ad area. Each resume checks the flag,
 * connectivity and stored consent values to either load a rectangle banner or hide the ad area,
 * and back press picks an exit screen from the same values.
 */
package com.king.photo.textgram;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.king.photo.textgram.firebase.EveningNotifyService;
import com.king.photo.textgram.firebase.MorningNotifyService;
import com.king.photo.textgram.firebase.ReBootReceiver;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.util.ArrayList;
import java.util.List;

import rb.exit.nativelibrary.MyExitView;

public class HomeActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    /**
     * Set to this activity in onCreate and passed, next to the context, to the consent and exit
     * dialog helpers.
     */
    Activity home_activity = null;
    LinearLayout btn_start;
    LinearLayout btn_folder;
    LinearLayout btn_setting;
    RelativeLayout rel_ad_layout;
    private BillingClient mBillingClient;
    ImageView img_ad_block;
    /**
     * Public and static, so it can be read from other classes and keeps its last value across
     * instances; set to false just before the background picker opens and to true just before the
     * folder screen opens.
     */
    public static boolean IsFromFolder = false;
    AdRequest banner_adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_home);

            // The billing library requires pending purchases to be enabled before build;
            // setListener(this) routes every purchase result to onPurchasesUpdated.
            mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();

            mBillingClient.startConnection(new BillingClientStateListener() {

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                }

                @Override
                public void onBillingServiceDisconnected() {

                }
            });

            // Runs right after startConnection returns, without waiting for
            // onBillingSetupFinished; it can only set REMOVE_ADS to true and never clears it.
            queryPurchases();

            home_activity = this;
            MyExitView.init(this);

            // The notification services are started only while ads are not removed; the flag read
            // here may have just been set by queryPurchases above.
            if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                RegisterServices();
            }
            btn_start = findViewById(R.id.btn_start);
            btn_folder = findViewById(R.id.btn_folder);
            btn_setting = findViewById(R.id.btn_setting);
            img_ad_block = findViewById(R.id.img_ad_block);

            // One listener serves all four views and branches on view id; each press shrinks the
            // view by 10 dp over 50 ms and restores it over 125 ms.
            PushDownAnim.setPushDownAnimTo(btn_start, btn_folder, btn_setting, img_ad_block)
                    .setScale(PushDownAnim.MODE_STATIC_DP, 10)
                    .setDurationPush(50)
                    .setDurationRelease(125)
                    .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view.getId() == R.id.btn_start) {
                                // The grant callback opens the next screen and the denial callback
                                // is empty, so a refusal of any of the three permissions leaves
                                // the user here.
                                TedPermission.with(HomeActivity.this)
                                        .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                        .setPermissionListener(new PermissionListener() {
                                            @Override
                                            public void onPermissionGranted() {
                                                // Set before startActivity so the value is already
                                                // in place when the next screen is created.
                                                IsFromFolder = false;
                                                Intent dIntent = new Intent(HomeActivity.this, SelectBackgroundActivity.class);
                                                startActivity(dIntent);
                                            }

                                            @Override
                                            public void onPermissionDenied(List<String> deniedPermissions) {

                                            }
                                        })
                                        .check();

                            } else if (view.getId() == R.id.btn_folder) {
                                // Same permission set as the start button; only the flag value and
                                // the target screen differ.
                                TedPermission.with(HomeActivity.this)
                                        .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                        .setPermissionListener(new PermissionListener() {
                                            @Override
                                            public void onPermissionGranted() {
                                                IsFromFolder = true;
                                                Intent gIntent = new Intent(HomeActivity.this, FolderActivity.class);
                                                startActivity(gIntent);
                                            }

                                            @Override
                                            public void onPermissionDenied(List<String> deniedPermissions) {

                                            }
                                        })
                                        .check();
                            } else if (view.getId() == R.id.btn_setting) {

                                Intent i = new Intent(HomeActivity.this, InfoActivity.class);
                                startActivity(i);
                            } else if (view.getId() == R.id.img_ad_block) {
                                // Opens only the confirmation dialog; billing starts when its Buy
                                // button is pressed.
                                ConformPurchaseDialog();
                            }
                        }
                    });

        } catch (Exception w) {
            // An exception anywhere in onCreate skips every setup step after it, with nothing
            // logged or shown.
            w.toString();
        }
    }

    /**
     * Builds a title-less dialog with text set in code instead of taken from the layout. Buy looks
     * up the remove-ads product and launches the billing flow for it; Cancel only closes the
     * dialog.
     */
    private void ConformPurchaseDialog() {
        final Dialog conform_dialog = new Dialog(HomeActivity.this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.eu_consent_dialog_rate);

        final Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        final Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        final TextView txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        final TextView txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        // The font is loaded from assets each time the dialog opens and is applied to all four
        // views.
        Typeface typeface = Typeface.createFromAsset(this.getAssets(), eu_consent_Helper.roboto_font_path);
        btn_yes.setTypeface(typeface);
        btn_no.setTypeface(typeface);
        txt_header.setTypeface(typeface);
        txt_message.setTypeface(typeface);

        txt_header.setText("Confirm Your In-App Purchase");
        txt_message.setText("With purchasing this item all ads from application will be removed.");
        btn_yes.setText("Buy");
        btn_no.setText("Cancel");

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // The query holds a single product id of the one-time (INAPP) type; the reply
                    // arrives later on the listener.
                    List<String> skuList = new ArrayList<>();
                    skuList.add(eu_consent_Helper.remove_ads_sku);
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                    mBillingClient.querySkuDetailsAsync(params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult,
                                                                 List<SkuDetails> skuDetailsList) {

                                    // A null list means the lookup gave nothing; no flow starts,
                                    // and by this point the dialog is already closed.
                                    if (skuDetailsList == null) {
                                        return;
                                    }
                                    for (SkuDetails skuDetails : skuDetailsList) {
                                        String sku = skuDetails.getSku();
                                        // Only the entry whose id matches the requested product
                                        // starts a billing flow.
                                        if (eu_consent_Helper.remove_ads_sku.equals(sku)) {

                                            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                                    .setSkuDetails(skuDetails)
                                                    .build();
                                            // The purchase outcome does not come from this return
                                            // value; it arrives later through onPurchasesUpdated.
                                            int responseCode = mBillingClient.launchBillingFlow(HomeActivity.this, flowParams).getResponseCode();
                                        }
                                    }
                                }
                            });

                } catch (Exception w) {
                    w.printStackTrace();
                }
                // Runs as soon as the async query is sent, so the dialog closes before the billing
                // screen appears.
                conform_dialog.dismiss();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }

    /**
     * Acts only on purchases in the PURCHASED state; pending ones are left alone. An
     * unacknowledged purchase is acknowledged first, and the flag is set only when that call
     * returns OK; for an already acknowledged purchase the flag is set at once if its id is the
     * remove-ads product.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    Log.e("result", String.valueOf(billingResult.getResponseCode() + "::" + billingResult.getDebugMessage()));
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                        Hide_Ad_Layout();
                    }
                }
            };

            // Play Billing refunds purchases that stay unacknowledged, so a new purchase is
            // acknowledged here; this branch does not compare the product id.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            } else {
                if (purchase.getSku().equals(eu_consent_Helper.remove_ads_sku)) {
                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    Hide_Ad_Layout();
                }
            }
        }
    }

    /**
     * Reads the client's cached in-app purchases synchronously and sets REMOVE_ADS when a
     * PURCHASED remove-ads entry is found. A null result, a null list or an empty list leaves the
     * stored flag as it was, so a true saved earlier stays true.
     */
    private void queryPurchases() {
        Purchase.PurchasesResult queryAlreadyPurchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (queryAlreadyPurchasesResult != null) {
            List<Purchase> alreadyPurchases = queryAlreadyPurchasesResult.getPurchasesList();
            if (alreadyPurchases == null) {
                return;
            }
            if (!alreadyPurchases.isEmpty()){
                for (Purchase purchase : alreadyPurchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                            && purchase.getSku().equals(eu_consent_Helper.remove_ads_sku)) {
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    }
                }
            }
        }
    }

    /**
     * Handles the results of launchBillingFlow. OK with a list sends each purchase to
     * handlePurchase; USER_CANCELED does nothing; ITEM_ALREADY_OWNED reads the cached purchases
     * again and hides the ad area if the flag is now set. Any other code, and OK with a null list,
     * is ignored.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            queryPurchases();
            if (FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                Toast.makeText(this, "3", Toast.LENGTH_SHORT).show();
                Hide_Ad_Layout();
            }
        }
    }

    /**
     * Enables the boot receiver component at runtime, then starts the morning and evening
     * notification services. DONT_KILL_APP keeps the app process alive while the component state
     * changes. Called only from onCreate, and only while ads are not removed.
     */
    private void RegisterServices() {
        ComponentName receiver = new ComponentName(this, ReBootReceiver.class);
        PackageManager pm = getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
        startService(new Intent(this, MorningNotifyService.class));
        startService(new Intent(this, EveningNotifyService.class));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so a purchase or consent change made elsewhere
        // takes effect on the next resume.
        AdMobConsent();
    }

    /**
     * A banner loads only when ads are not removed, the device is online, and
     * GOOGLE_PLAY_STORE_USER_KEY is true; EEA users also need ADS_CONSENT_SET. An EEA user without
     * stored consent starts the consent process instead, and the ad area is neither loaded nor
     * hidden. Every other case hides it. For example, a non-EEA user who is online but has the
     * store key false gets a hidden ad area.
     */
    private void AdMobConsent() {
        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false) == false) {
            if (eu_consent_Class.isOnline(HomeActivity.this) == true) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false) == true) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false) == true) {
                        if (FastSave.getInstance().getBoolean(eu_consent_Helper.GOOGLE_PLAY_STORE_USER_KEY, false) == true) {
                            LoadAd();
                        } else {
                            Hide_Ad_Layout();
                        }
                    } else {
                        eu_consent_Class.DoConsentProcess(HomeActivity.this, home_activity);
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

    /**
     * Hides both the ad container and the ad-block button, so the purchase offer goes away with
     * the ads. The container is looked up again on each call because this method can run before
     * LoadAd.
     */
    private void Hide_Ad_Layout() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
        img_ad_block.setVisibility(View.GONE);
    }


    /**
     * Builds one request, adding the non-personalized extras when SHOW_NON_PERSONALIZE_ADS is
     * stored as true. It then creates a 300x250 medium-rectangle AdView and puts it in the ad
     * container. Any exception is printed, and the ad area keeps whatever it held before.
     */
    private void LoadAd() {
        try {
            // "npa" asks AdMob for non-personalized ads
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false) == true) {
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
            }

            AdView admob_banner = new AdView(this);
            admob_banner.setAdSize(AdSize.MEDIUM_RECTANGLE);
            admob_banner.setAdUnitId(eu_consent_Helper.admob_rectangle_ad_unit);
            admob_banner.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams rectangle_ads = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            // A resume loads a new banner in place of the one shown before.
            rel_ad_layout.removeAllViews();
            rel_ad_layout.addView(admob_banner, rectangle_ads);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not call super, so back never closes this screen directly; closing is left to the exit
     * screen or the exit dialog. Online users who still have ads get the library exit screen,
     * which is given the stored consent values; offline users and ad-free users get ExitDialog.
     */
    @Override
    public void onBackPressed() {
        boolean RemoveAds = FastSave.getInstance().getBoolean("REMOVE_ADS", false);

        if (RemoveAds == false) {
            if (eu_consent_Class.isOnline(HomeActivity.this) == true) {
                // RemoveAds is always false inside this branch.
                MyExitView.OpenExitScreen(
                        RemoveAds,
                        FastSave.getInstance().getBoolean("EEA_USER", false),
                        FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false),
                        FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false),
                        eu_consent_Helper.ad_mob_native_ad_id);
            } else {
                eu_consent_Class.ExitDialog(HomeActivity.this, home_activity);
            }
        } else {
            eu_consent_Class.ExitDialog(HomeActivity.this, home_activity);
        }
    }
}
