/*
 * Fixes the folder to "text", so each name loads from Stickers/text/ through StickerListAdapter.
 */
package com.king.photo.textgram.adapter;

import android.content.Context;

/**
 * The images of Stickers/text.
 */
public class StickerTextAdapter extends StickerListAdapter {
    public StickerTextAdapter(Context context, String[] stickerList) {
        super(context, stickerList, "text");
    }
}
