package com.king.photo.textgram.keyboard;

import android.app.Activity;

import com.king.photo.textgram.R;

/**
 * The Bengali keyboard, on the KeyboardView layoutId, with its two key layouts.
 */
public class BengaliKeyboard extends ScriptKeyboard {
    public BengaliKeyboard(Activity parent, int layoutId, OnKeyboardStateChangedListener stateListener) {
        super(parent, layoutId, R.xml.bengalikeyboard1, R.xml.bengalikeyboard2, stateListener);
    }
}
