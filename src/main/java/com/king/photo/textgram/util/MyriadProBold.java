package com.king.photo.textgram.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Every constructor applies the semibold font, so the view gets it whether created from XML or in
 * code.
 */
public class MyriadProBold extends TextView {

    public MyriadProBold(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    public MyriadProBold(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public MyriadProBold(Context context) {
        super(context);
        init();
    }

   public void init() {
        // The font is loaded from assets on each init, and bold is requested on top of the
        // semibold face.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "MyriadPro-Semibold.otf"), Typeface.BOLD);

    }
}
