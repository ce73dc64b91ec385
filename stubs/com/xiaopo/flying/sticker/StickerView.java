// Stand-in for the sticker library com.xiaopo.flying.sticker (no registry serves it), written from
// the app's callers: the canvas that draws its child views (the background), then its stickers, and
// lets the user pick, drag, zoom, turn, flip and delete them.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {
    private static final float ROTATE_X_STEP = 30f;

    public interface OnStickerOperationListener {
        void onStickerAdded(@NonNull Sticker sticker);

        void onStickerClicked(@NonNull Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        void onStickerDragFinished(@NonNull Sticker sticker);

        void onStickerTouchedDown(@NonNull Sticker sticker);

        void onStickerZoomFinished(@NonNull Sticker sticker);

        void onStickerFlipped(@NonNull Sticker sticker);

        void onStickerDoubleTapped(@NonNull Sticker sticker);
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<Sticker> unplaced = new ArrayList<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float iconRadius;
    private final int touchSlop;
    private final Matrix downMatrix = new Matrix();
    private OnStickerOperationListener listener;
    private Sticker current, lastClicked;
    private BitmapStickerIcon activeIcon;
    private boolean locked, constrained, dragged;
    private float downX, downY;
    private PointF downCenter = new PointF();
    private long lastClickTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        iconRadius = 16 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(0xFF2196F3);
        iconPaint.setColor(0xCC333333);
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    /** A locked view takes no touches and draws no border or icons. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /** While constrained, a dragged sticker's centre stays inside the view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    /** Turns the whole view a further step about its X axis. */
    public void setRotateX() {
        setRotationX(getRotationX() + ROTATE_X_STEP);
    }

    public Sticker getCurrentSticker() {
        return current;
    }

    /** Adds the sticker in the middle of the view, scaled to fit half of it, as the current sticker. */
    public void addSticker(@NonNull Sticker sticker) {
        if (getWidth() > 0 && getHeight() > 0) {
            place(sticker);
        } else {
            unplaced.add(sticker);
        }
        stickers.add(sticker);
        current = sticker;
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
        invalidate();
    }

    private void place(Sticker sticker) {
        float w = sticker.getWidth(), h = sticker.getHeight();
        float scale = Math.min(getWidth() / w, getHeight() / h) / 2f;
        Matrix matrix = sticker.getMatrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - w * scale) / 2f, (getHeight() - h * scale) / 2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            for (Sticker sticker : unplaced) {
                place(sticker);
            }
            unplaced.clear();
        }
    }

    public void removeCurrentSticker() {
        Sticker removed = current;
        if (removed == null) {
            return;
        }
        stickers.remove(removed);
        unplaced.remove(removed);
        current = null;
        if (listener != null) {
            listener.onStickerDeleted(removed);
        }
        invalidate();
    }

    public void flipCurrentSticker() {
        if (current != null) {
            current.flip();
            if (listener != null) {
                listener.onStickerFlipped(current);
            }
            invalidate();
        }
    }

    /** Scales and turns the current sticker about its centre, from where the touch went down to event. */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        float startDistance = (float) Math.hypot(downX - downCenter.x, downY - downCenter.y);
        if (current == null || startDistance < 1f) {
            return;
        }
        float dx = event.getX() - downCenter.x, dy = event.getY() - downCenter.y;
        float scale = (float) Math.hypot(dx, dy) / startDistance;
        float degrees = (float) Math.toDegrees(Math.atan2(dy, dx)
                - Math.atan2(downY - downCenter.y, downX - downCenter.x));
        Matrix matrix = current.getMatrix();
        matrix.set(downMatrix);
        matrix.postScale(scale, scale, downCenter.x, downCenter.y);
        matrix.postRotate(degrees, downCenter.x, downCenter.y);
        invalidate();
    }

    void zoomFinished() {
        if (current != null && listener != null) {
            listener.onStickerZoomFinished(current);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (locked || current == null) {
            return;
        }
        float[] c = current.getMappedCorners();
        canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
        canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
        canvas.drawLine(c[6], c[7], c[4], c[5], borderPaint);
        canvas.drawLine(c[4], c[5], c[0], c[1], borderPaint);
        for (BitmapStickerIcon icon : icons) {
            float x = c[icon.position * 2], y = c[icon.position * 2 + 1];
            canvas.drawCircle(x, y, iconRadius, iconPaint);
            float r = iconRadius * 0.7f;
            icon.drawable.setBounds(Math.round(x - r), Math.round(y - r), Math.round(x + r), Math.round(y + r));
            icon.drawable.draw(canvas);
        }
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (current == null) {
            return null;
        }
        float[] c = current.getMappedCorners();
        for (BitmapStickerIcon icon : icons) {
            if (Math.hypot(x - c[icon.position * 2], y - c[icon.position * 2 + 1]) <= iconRadius) {
                return icon;
            }
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !locked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        float x = event.getX(), y = event.getY();
        // Only one finger is followed here and ACTION_POINTER_DOWN is not handled, unlike the
        // library, which can zoom and turn a sticker with a two-finger gesture.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                dragged = false;
                activeIcon = findIcon(x, y);
                if (activeIcon == null) {
                    current = findSticker(x, y);
                    if (current != null && listener != null) {
                        listener.onStickerTouchedDown(current);
                    }
                }
                if (current != null) {
                    downMatrix.set(current.getMatrix());
                    downCenter = current.getMappedCenter();
                }
                if (activeIcon != null && activeIcon.iconEvent != null) {
                    activeIcon.iconEvent.onActionDown(this, event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (activeIcon != null) {
                    if (activeIcon.iconEvent != null) {
                        activeIcon.iconEvent.onActionMove(this, event);
                    }
                } else if (current != null) {
                    dragged |= Math.hypot(x - downX, y - downY) > touchSlop;
                    if (dragged) {
                        drag(x - downX, y - downY);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (activeIcon != null) {
                    BitmapStickerIcon icon = activeIcon;
                    activeIcon = null;
                    if (icon.iconEvent != null) {
                        icon.iconEvent.onActionUp(this, event);
                    }
                } else if (current != null && listener != null) {
                    if (dragged) {
                        listener.onStickerDragFinished(current);
                    } else {
                        clicked(current, event);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                activeIcon = null;
                break;
        }
        invalidate();
        return true;
    }

    private void drag(float dx, float dy) {
        Matrix matrix = current.getMatrix();
        matrix.set(downMatrix);
        matrix.postTranslate(dx, dy);
        if (constrained) {
            PointF c = current.getMappedCenter();
            float cx = Math.max(0, Math.min(getWidth(), c.x)), cy = Math.max(0, Math.min(getHeight(), c.y));
            matrix.postTranslate(cx - c.x, cy - c.y);
        }
    }

    private void clicked(Sticker sticker, MotionEvent event) {
        listener.onStickerClicked(sticker);
        if (sticker == lastClicked && event.getDownTime() - lastClickTime <= ViewConfiguration.getDoubleTapTimeout()) {
            lastClicked = null;
            listener.onStickerDoubleTapped(sticker);
        } else {
            lastClicked = sticker;
            lastClickTime = event.getEventTime();
        }
    }
}
