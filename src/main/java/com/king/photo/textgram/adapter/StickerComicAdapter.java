/*
 * Fixes the folder to "comic", so each name loads from Stickers/comic/ through StickerListAdapter.
 */
package com.king.photo.textgram.adapter;

import android.content.Context;

/**
 * The images of Stickers/comic.
 */
public class StickerComicAdapter extends StickerListAdapter {
    public StickerComicAdapter(Context context, String[] stickerList) {
        super(context, stickerList, "comic");
    }
}
