package com.king.photo.textgram;

/**
 * Names the ad units, the remove-ads item and the FastSave key of the Play Store flag, and the font
 * of the consent and purchase dialogs.
 */
public class eu_consent_Helper {
    public static final String roboto_font_path = "Roboto-Regular.ttf";
    public static final String remove_ads_sku = "remove_ads";
    public static final String GOOGLE_PLAY_STORE_USER_KEY = "GOOGLE_PLAY_STORE_USER";
    public static final String admob_rectangle_ad_unit = "ca-app-pub-3940256099942544/6300978111";
    public static final String admob_banner_ad_unit = "ca-app-pub-3940256099942544/6300978111";
    public static final String admob_interstial_ad_id = "ca-app-pub-3940256099942544/1033173712";
    public static final String ad_mob_native_ad_id = "ca-app-pub-3940256099942544/2247696110";
}
