// Stand-in for the sticker library com.xiaopo.flying.sticker (no registry serves it), written from
// the app's callers: a sticker showing text, whose size follows the laid-out text.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Draws text from a StaticLayout no wider than a fixed maximum, padded on every side. Changing the
 * text, alignment or typeface rebuilds the layout and shifts the matrix so the sticker's mapped
 * centre stays put. resizeText lowers the size by 2 from the maximum until the text fits the
 * maximum box or reaches the minimum, and a radial gradient is recentred on each rebuild.
 */
public class TextSticker extends Sticker {
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final float minTextSize, maxTextSize, maxWidth, maxHeight, padding;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private StaticLayout layout;
    private boolean gradient;
    private int gradientStart, gradientEnd;

    public TextSticker(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        minTextSize = 12 * density;
        maxTextSize = 64 * density;
        maxWidth = 280 * density;
        maxHeight = 160 * density;
        padding = 8 * density;
        paint.setTextSize(32 * density);
        buildLayout();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        buildLayout();
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        gradient = false;
        paint.setShader(null);
        paint.setColor(color);
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        buildLayout();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        buildLayout();
    }

    /** Paints the text from startColor at its centre to endColor at its edge. */
    public void setRadialGradient(int startColor, int endColor) {
        gradient = true;
        gradientStart = startColor;
        gradientEnd = endColor;
        updateShader();
    }

    public void setTextShadowLayer(float radius, float dx, float dy, int color) {
        paint.setShadowLayer(radius, dx, dy, color);
    }

    /** Picks the largest text size (down to a minimum) at which the text fits the maximum box. */
    public void resizeText() {
        for (float size = maxTextSize; ; size -= 2) {
            paint.setTextSize(Math.max(size, minTextSize));
            buildLayout();
            boolean fits = Layout.getDesiredWidth(text, paint) <= maxWidth && layout.getHeight() <= maxHeight;
            if (fits || size <= minTextSize) {
                return;
            }
        }
    }

    @Override
    public int getWidth() {
        return layout.getWidth() + Math.round(2 * padding);
    }

    @Override
    public int getHeight() {
        return layout.getHeight() + Math.round(2 * padding);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        canvas.translate(padding, padding);
        layout.draw(canvas);
    }

    /** Lays the text out again, keeping the sticker's centre where it was on the view. */
    private void buildLayout() {
        PointF before = layout == null ? null : getMappedCenter();
        int width = (int) Math.ceil(Math.min(Layout.getDesiredWidth(text, paint), maxWidth));
        layout = new StaticLayout(text, paint, Math.max(1, width), alignment, 1f, 0f, false);
        updateShader();
        if (before != null) {
            PointF after = getMappedCenter();
            getMatrix().postTranslate(before.x - after.x, before.y - after.y);
        }
    }

    private void updateShader() {
        if (gradient && layout != null) {
            float radius = Math.max(1f, Math.max(layout.getWidth(), layout.getHeight()) / 2f);
            paint.setShader(new RadialGradient(layout.getWidth() / 2f, layout.getHeight() / 2f, radius,
                    gradientStart, gradientEnd, Shader.TileMode.CLAMP));
        }
    }
}
