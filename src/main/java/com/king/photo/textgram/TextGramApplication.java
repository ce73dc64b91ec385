package com.king.photo.textgram;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.appizona.yehiahd.fastsave.FastSave;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The app's start: every screen reads FastSave first, and their ad decisions read EEA_USER and
 * GOOGLE_PLAY_STORE_USER_KEY, so both are set here before any screen opens.
 */
public class TextGramApplication extends Application {

    /**
     * Country codes of the European Economic Area.
     */
    static final List<String> EEA_COUNTRIES = Arrays.asList("at", "be", "bg", "hr", "cy", "cz", "dk",
            "ee", "fi", "fr", "de", "gr", "hu", "is", "ie", "it", "lv", "li", "lt", "lu", "mt", "nl", "no",
            "pl", "pt", "ro", "sk", "si", "es", "se");

    @Override
    public void onCreate() {
        super.onCreate();
        FastSave.init(this);

        // The SIM's country comes first; without a SIM the locale's country is used.
        String country = "";
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null && telephonyManager.getSimCountryIso() != null) {
            country = telephonyManager.getSimCountryIso();
        }
        if (country.isEmpty()) {
            country = Locale.getDefault().getCountry();
        }
        FastSave.getInstance().saveBoolean("EEA_USER", EEA_COUNTRIES.contains(country.toLowerCase(Locale.US)));

        String installer = getPackageManager().getInstallerPackageName(getPackageName());
        FastSave.getInstance().saveBoolean(eu_consent_Helper.GOOGLE_PLAY_STORE_USER_KEY, "com.android.vending".equals(installer));
    }
}
