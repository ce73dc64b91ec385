/*
 * Fixes the folder to "funny", so each name loads from Stickers/funny/ through StickerListAdapter.
 */
package com.king.photo.textgram.adapter;

import android.content.Context;

/**
 * The images of Stickers/funny.
 */
public class StickerFunnyAdapter extends StickerListAdapter {
    public StickerFunnyAdapter(Context context, String[] stickerList) {
        super(context, stickerList, "funny");
    }
}
