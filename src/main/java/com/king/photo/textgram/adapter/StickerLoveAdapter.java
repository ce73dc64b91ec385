/*
 * Fixes the folder to "love", so each name loads from Stickers/love/ through StickerListAdapter.
 */
package com.king.photo.textgram.adapter;

import android.content.Context;

/**
 * The images of Stickers/love.
 */
public class StickerLoveAdapter extends StickerListAdapter {
    public StickerLoveAdapter(Context context, String[] stickerList) {
        super(context, stickerList, "love");
    }
}
