/*
 * A TextView that sets its typeface from the bundled MyriadPro-Regular.otf asset. Each of its
 * three constructors, whether used from code or from XML inflation, ends by calling init, so the
 * font is applied however the view is created.
 */
package com.king.photo.textgram.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyriadProRegular extends TextView {
     public MyriadProRegular(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    public MyriadProRegular(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public MyriadProRegular(Context context) {
        super(context);
        init();
    }

     public void init() {
        // The font is loaded from assets on each init and drawn in its regular style.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "MyriadPro-Regular.otf"), Typeface.NORMAL);

    }
}
