/*
 * Checks the home screen and what the app sets up around it: the ad flags kept in FastSave, the ad
 * area and consent dialog, the purchase that removes ads, permissions before Start and Folder, the
 * exit dialog and the daily reminders. Most tests write flags first, then start HomeActivity
 * through Flow so its create and resume read them. The billing client's static owned-purchase list
 * is cleared before and after each test, and the default locale is restored afterwards. adArea
 * reduces one combination of five inputs to a single word, so the table test reads as a truth
 * table.
 */
package com.king.photo.textgram;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdView;
import com.king.photo.textgram.firebase.EveningNotifyService;
import com.king.photo.textgram.firebase.MorningNotifyService;
import com.king.photo.textgram.firebase.ReBootReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private static final String PLAY_USER = eu_consent_Helper.GOOGLE_PLAY_STORE_USER_KEY;
    private final Application app = RuntimeEnvironment.getApplication();
    private final Locale locale = Locale.getDefault();
    private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Captured at construction so adArea can go back online after a test sets the active network
     * to null.
     */
    private final NetworkInfo network = connectivity.getActiveNetworkInfo();

    @Before
    public void setUp() {
        // Clears any owned purchases a test set on the billing client, so HomeActivity starts with
        // none.
        BillingClient.setOwnedForTest(null);
    }

    @After
    public void tearDown() {
        BillingClient.setOwnedForTest(null);
        // Locale.setDefault is process-wide; restoring it keeps the locale cases from reaching
        // later tests.
        Locale.setDefault(locale);
    }

    private static FastSave flags() {
        return FastSave.getInstance();
    }

    private static boolean shown(HomeActivity home, int id) {
        return home.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static Purchase removeAds(int state, boolean acknowledged) {
        return new Purchase(eu_consent_Helper.remove_ads_sku, state, acknowledged, "token");
    }

    @Test
    public void theStartSetsTheAdFlagsFromCountryAndInstaller() {
        assertFalse(flags().getBoolean("EEA_USER"));
        assertFalse(flags().getBoolean(PLAY_USER));

        // A SIM country in the EEA plus the store installer package set both flags when the
        // application's onCreate runs again.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("de");
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        app.onCreate();
        assertTrue(flags().getBoolean("EEA_USER"));
        assertTrue(flags().getBoolean(PLAY_USER));

        // Without a SIM country the locale's country decides.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("");
        Locale.setDefault(Locale.JAPAN);
        app.onCreate();
        assertFalse(flags().getBoolean("EEA_USER"));
        Locale.setDefault(Locale.FRANCE);
        app.onCreate();
        assertTrue(flags().getBoolean("EEA_USER"));
    }

    @Test
    public void homeOpensWithItsThreeButtonsAndTheAdBlockIcon() {
        // The installer makes this a store user, which is what shows the ad block icon.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        app.onCreate();
        HomeActivity home = Flow.start(HomeActivity.class);
        assertTrue(shown(home, R.id.btn_start) && shown(home, R.id.btn_folder) && shown(home, R.id.btn_setting));
        assertTrue(shown(home, R.id.img_ad_block));
    }

    @Test
    public void startAndFolderOpenTheirScreensOnceThePermissionsAreGranted() {
        Flow.grantStoragePermissions();
        HomeActivity home = Flow.start(HomeActivity.class);
        // Each button records which path was taken in the static HomeActivity.IsFromFolder. Later
        // screens read it, for example to decide whether to offer delete.
        home.findViewById(R.id.btn_start).performClick();
        assertEquals(SelectBackgroundActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(HomeActivity.IsFromFolder);
        home.findViewById(R.id.btn_folder).performClick();
        assertEquals(FolderActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(HomeActivity.IsFromFolder);
    }

    @Test
    public void aDeniedPermissionKeepsHomeAndAGrantedAnswerGoesOn() {
        // Write access is the only permission missing, so it is the only one requested. The
        // platform's permission request activity is started in its place.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        HomeActivity home = Flow.start(HomeActivity.class);
        home.findViewById(R.id.btn_start).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE), List.of(request.requestedPermissions));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        // A denied answer starts nothing, so the app stays on home.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(home).getNextStartedActivity());

        home = Flow.start(HomeActivity.class);
        home.findViewById(R.id.btn_folder).performClick();
        request = shadowOf(home).getLastRequestedPermission();
        // Removes the permission request intent from the queue, so the next started activity
        // checked is the folder screen that the granted answer opens.
        shadowOf(home).getNextStartedActivity();
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(FolderActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsOpensTheInfoScreen() {
        HomeActivity home = Flow.start(HomeActivity.class);
        home.findViewById(R.id.btn_setting).performClick();
        InfoActivity info = (InfoActivity) Flow.next(home);
        assertNotNull(Flow.findText(info.getWindow().getDecorView(), "Version 1.0"));
        info.findViewById(R.id.img_back).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void theAdBlockIconAsksAndTheStoreTakesNoPayment() {
        // The purchase dialog is only checked for a store user.
        flags().saveBoolean(PLAY_USER, true);
        HomeActivity home = Flow.start(HomeActivity.class);
        home.findViewById(R.id.img_ad_block).performClick();
        assertNotNull(Flow.findText(Flow.latestDialog().getWindow().getDecorView(), "Confirm Your In-App Purchase"));
        Flow.clickInDialog("Cancel");
        assertFalse(Flow.latestDialog().isShowing());

        home.findViewById(R.id.img_ad_block).performClick();
        // Buy completes no payment here, so the dialog closes and REMOVE_ADS stays false, leaving
        // both the icon and the ad area visible.
        Flow.clickInDialog("Buy");
        assertFalse(Flow.latestDialog().isShowing());
        assertFalse(flags().getBoolean("REMOVE_ADS"));
        assertTrue(shown(home, R.id.img_ad_block) && shown(home, R.id.ad_layout));
    }

    @Test
    public void onlyAPurchasedAndAcknowledgedRemoveAdsItemHidesTheAds() {
        flags().saveBoolean(PLAY_USER, true);
        HomeActivity home = Flow.start(HomeActivity.class);
        BillingResult ok = new BillingResult(BillingClient.BillingResponseCode.OK, "");
        // Neither an item in state 2 nor a purchased item of another product turns ads off.
        home.onPurchasesUpdated(ok, Collections.singletonList(removeAds(2, false)));
        home.onPurchasesUpdated(ok, Collections.singletonList(new Purchase("other", Purchase.PurchaseState.PURCHASED, true, "t")));
        assertFalse(flags().getBoolean("REMOVE_ADS"));

        // A PURCHASED remove-ads item turns ads off even while unacknowledged, hiding both the ad
        // area and the ad block icon.
        home.onPurchasesUpdated(ok, Collections.singletonList(removeAds(Purchase.PurchaseState.PURCHASED, false)));
        assertTrue(flags().getBoolean("REMOVE_ADS"));
        assertFalse(shown(home, R.id.ad_layout) || shown(home, R.id.img_ad_block));
    }

    @Test
    public void anOwnedItemRemovesTheAdsAtStartAndWhenTheStoreSaysOwned() {
        flags().saveBoolean(PLAY_USER, true);
        // An owned purchase set before start is found during start: ads are off and no reminder
        // service is started.
        BillingClient.setOwnedForTest(Collections.singletonList(removeAds(Purchase.PurchaseState.PURCHASED, true)));
        HomeActivity home = Flow.start(HomeActivity.class);
        assertTrue(flags().getBoolean("REMOVE_ADS"));
        assertFalse(shown(home, R.id.ad_layout));
        assertNull("a buyer gets no reminders", shadowOf(app).getNextStartedService());

        flags().saveBoolean("REMOVE_ADS", false);
        home = Flow.start(HomeActivity.class);
        // ITEM_ALREADY_OWNED alone turns ads off, even with a null purchase list.
        home.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, ""), null);
        assertTrue(flags().getBoolean("REMOVE_ADS"));
        assertFalse(shown(home, R.id.img_ad_block));
    }

    @Test
    public void backAsksWhetherToExitOnlineAndOffline() {
        HomeActivity home = Flow.start(HomeActivity.class);
        home.onBackPressed();
        Flow.clickInDialog("No");
        assertFalse(home.isFinishing());
        home.onBackPressed();
        Flow.clickInDialog("Yes");
        assertTrue(home.isFinishing());

        // Offline, back still asks before exiting.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home = Flow.start(HomeActivity.class);
        home.onBackPressed();
        assertNotNull(Flow.findText(Flow.latestDialog().getWindow().getDecorView(), "Do you want to exit?"));
        Flow.clickInDialog("Yes");
        assertTrue(home.isFinishing());
    }

    /** Ad area after HomeActivity resumes with these flags: "hidden", "filled" or "asked". */
    private String adArea(boolean removeAds, boolean online, boolean eea, boolean consent, boolean playUser) {
        flags().saveBoolean("REMOVE_ADS", removeAds);
        flags().saveBoolean("EEA_USER", eea);
        flags().saveBoolean("ADS_CONSENT_SET", consent);
        flags().saveBoolean(PLAY_USER, playUser);
        shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
        HomeActivity home = Flow.start(HomeActivity.class);
        ViewGroup adLayout = home.findViewById(R.id.ad_layout);
        // The checks run in this order, so a hidden area wins over any banner or dialog. "neither"
        // names a row that matches no expected outcome.
        if (adLayout.getVisibility() != View.VISIBLE) {
            return "hidden";
        }
        // "filled" needs exactly one child, and that child must be the banner view.
        if (adLayout.getChildCount() == 1 && adLayout.getChildAt(0) instanceof AdView) {
            return "filled";
        }
        return Flow.findText(Flow.latestDialog().getWindow().getDecorView(), "Ads Consent") != null ? "asked" : "neither";
    }

    @Test
    public void theAdAreaFollowsRemoveAdsNetworkConsentAndPlayStore() {
        // The order of the flags is removeAds, online, eea, consent, playUser. Ads show only
        // online, for a store user, without REMOVE_ADS. An EEA user with no consent saved gets the
        // consent dialog instead of a banner.
        assertEquals("hidden", adArea(true, true, false, false, true));
        assertEquals("hidden", adArea(false, false, false, false, true));
        assertEquals("filled", adArea(false, true, false, false, true));
        assertEquals("hidden", adArea(false, true, false, false, false));
        assertEquals("filled", adArea(false, true, true, true, true));
        assertEquals("hidden", adArea(false, true, true, true, false));
        assertEquals("asked", adArea(false, true, true, false, true));

        // No saves the consent as given and chooses non-personalised ads.
        Flow.clickInDialog("No");
        assertTrue(flags().getBoolean("ADS_CONSENT_SET"));
        assertTrue(flags().getBoolean("SHOW_NON_PERSONALIZE_ADS"));
        // adArea resets ADS_CONSENT_SET to false, so the dialog comes back. Yes then switches
        // non-personalised ads off.
        assertEquals("asked", adArea(false, true, true, false, true));
        Flow.clickInDialog("Yes");
        assertTrue(flags().getBoolean("ADS_CONSENT_SET"));
        assertFalse(flags().getBoolean("SHOW_NON_PERSONALIZE_ADS"));
    }

    @Test
    public void eachScreenKeepsOneBannerHoweverOftenItIsResumed() {
        // Leaves the flags at the online, non-EEA, store-user row, where each screen fills its ad
        // area.
        adArea(false, true, false, false, true);
        for (Class<? extends Activity> screen : Arrays.asList(HomeActivity.class, SelectBackgroundActivity.class,
                FolderActivity.class, FinalActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            // Two pause-resume rounds must still leave one child, so resuming must not add a
            // banner each time.
            controller.pause().resume().pause().resume();
            ViewGroup adLayout = controller.get().findViewById(R.id.ad_layout);
            assertEquals(screen.getSimpleName(), 1, adLayout.getChildCount());
        }
    }

    @Test
    public void remindersAreSetOnceHomeStartsAndAgainAfterABoot() {
        Flow.start(HomeActivity.class);
        // Starting home enables the boot receiver, so the reminders are set again after a restart.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, ReBootReceiver.class)));
        // The two reminder services are expected to start in this order, morning first.
        Intent morning = shadowOf(app).getNextStartedService();
        Intent evening = shadowOf(app).getNextStartedService();
        assertEquals(MorningNotifyService.class.getName(), morning.getComponent().getClassName());
        assertEquals(EveningNotifyService.class.getName(), evening.getComponent().getClassName());

        // Each service, once started, schedules one alarm. Each alarm repeats daily at hour 9 or
        // 19 in the default time zone.
        Robolectric.buildService(MorningNotifyService.class, morning).create().startCommand(0, 1);
        Robolectric.buildService(EveningNotifyService.class, evening).create().startCommand(0, 1);
        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(2, alarms.size());
        Calendar at = Calendar.getInstance();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            at.setTimeInMillis(alarm.getTriggerAtMs());
            assertTrue(at.get(Calendar.HOUR_OF_DAY) == 9 || at.get(Calendar.HOUR_OF_DAY) == 19);
        }

        // The alarm posts a reminder that opens the home screen.
        app.sendBroadcast(shadowOf(alarms.get(0).operation).getSavedIntent());
        // Lets the broadcast be delivered before the notifications are read.
        Flow.idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted, and tapping it opens the home screen.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertEquals(HomeActivity.class.getName(), shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent)
                .getSavedIntent().getComponent().getClassName());

        // A boot broadcast starts both reminder services again, in the same order.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Flow.idle();
        assertEquals(MorningNotifyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(EveningNotifyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
