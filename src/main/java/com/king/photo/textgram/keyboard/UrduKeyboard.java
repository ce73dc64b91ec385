package com.king.photo.textgram.keyboard;

import android.app.Activity;

import com.king.photo.textgram.R;

/**
 * The Urdu keyboard, on the KeyboardView layoutId, with its two key layouts.
 */
public class UrduKeyboard extends ScriptKeyboard {
    public UrduKeyboard(Activity parent, int layoutId, OnKeyboardStateChangedListener stateListener) {
        super(parent, layoutId, R.xml.urdukeyboard1, R.xml.urdukeyboard2, stateListener);
    }
}
