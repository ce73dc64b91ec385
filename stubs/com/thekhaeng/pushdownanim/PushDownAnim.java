// Stand-in for the PushDownAnim library (no registry serves it): gives views a click listener and
// a press animation that shrinks them while pressed and springs back on release.
package com.thekhaeng.pushdownanim;

import android.animation.TimeInterpolator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Shrinks a pressed view and scales it back to full size on release or cancel, and returns false
 * so that the touch still reaches the click listener. In MODE_STATIC_DP the scale is a shrink in
 * dp, divided by the larger side; for example, 2 dp at density 2 on a 200 px view gives 1 - 4/200
 * = 0.98. In any other mode the value is used as the scale itself.
 */
public class PushDownAnim {
    /** The scale value is a size in dp that the view shrinks by. */
    public static final int MODE_STATIC_DP = 1;
    public static final TimeInterpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    private final View[] views;
    private int mode = MODE_STATIC_DP;
    private float scale = 2;
    private long durationPush = 50;
    private long durationRelease = 125;
    private TimeInterpolator interpolatorPush = DEFAULT_INTERPOLATOR;
    private TimeInterpolator interpolatorRelease = DEFAULT_INTERPOLATOR;

    private PushDownAnim(View[] views) {
        this.views = views;
        for (View view : views) {
            view.setOnTouchListener(this::onTouch);
        }
    }

    public static PushDownAnim setPushDownAnimTo(View... views) {
        return new PushDownAnim(views);
    }

    public PushDownAnim setScale(int mode, float scale) {
        this.mode = mode;
        this.scale = scale;
        return this;
    }

    public PushDownAnim setDurationPush(long duration) {
        durationPush = duration;
        return this;
    }

    public PushDownAnim setDurationRelease(long duration) {
        durationRelease = duration;
        return this;
    }

    public PushDownAnim setInterpolatorPush(TimeInterpolator interpolator) {
        interpolatorPush = interpolator;
        return this;
    }

    public PushDownAnim setInterpolatorRelease(TimeInterpolator interpolator) {
        interpolatorRelease = interpolator;
        return this;
    }

    public PushDownAnim setOnClickListener(View.OnClickListener listener) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    private boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            float pressed = scale;
            if (mode == MODE_STATIC_DP) {
                float size = Math.max(view.getWidth(), view.getHeight());
                float px = scale * view.getResources().getDisplayMetrics().density;
                pressed = size > px ? 1 - px / size : 1;
            }
            view.animate().scaleX(pressed).scaleY(pressed).setDuration(durationPush)
                    .setInterpolator(interpolatorPush).start();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            view.animate().scaleX(1).scaleY(1).setDuration(durationRelease)
                    .setInterpolator(interpolatorRelease).start();
        }
        return false;
    }
}
