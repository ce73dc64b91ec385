// Stand-in for the sticker library com.xiaopo.flying.sticker (no registry serves it), written from
// the app's callers: what a touch on an icon of the current sticker does.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public interface StickerIconEvent {
    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
