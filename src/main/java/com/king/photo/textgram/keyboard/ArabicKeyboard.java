package com.king.photo.textgram.keyboard;

import android.app.Activity;

import com.king.photo.textgram.R;

/**
 * The Arabic keyboard, on the KeyboardView layoutId, with its two key layouts.
 */
public class ArabicKeyboard extends ScriptKeyboard {
    public ArabicKeyboard(Activity parent, int layoutId, OnKeyboardStateChangedListener stateListener) {
        super(parent, layoutId, R.xml.arabickeyboard1, R.xml.arabickeyboard2, stateListener);
    }
}
