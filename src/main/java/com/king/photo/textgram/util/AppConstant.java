package com.king.photo.textgram.util;

import android.graphics.Bitmap;

/**
 * Shared state and font lists. Font entries are asset paths passed straight to
 * Typeface.createFromAsset; each language's fonts cover the letters on its keyboard.
 */
public class AppConstant {

    /** The text bitmap AddTextActivity's done button leaves for its caller. */
    public static Bitmap textBit;

    public static String[] fontArray = {"Font/DejaVuSans.ttf", "Font/DejaVuSans-Bold.ttf",
            "Font/DejaVuSerif.ttf", "Font/DejaVuSansMono.ttf"};
    public static String[] hindiFontArray = {"fonts/hindi/Lohit-Devanagari.ttf",
            "fonts/hindi/Gargi.ttf"};
    public static String[] urduFontArray = {"fonts/urdu/NafeesWeb.ttf",
            "fonts/urdu/mry_KacstQurn.ttf"};
    public static String[] bengaliFontArray = {"fonts/bengali/Lohit-Bengali.ttf",
            "fonts/bengali/Mukti.ttf"};
    public static String[] arabicFontArray = {"fonts/arabic/KacstOne.ttf",
            "Font/DejaVuSans.ttf"};
    public static String[] japaneseFontArray = {"fonts/japanese/Mplus1-Regular.otf",
            "fonts/japanese/misaki_gothic.ttf"};
}
