/*
 * Fixes the folder to "emoji", so each name loads from Stickers/emoji/ through StickerListAdapter.
 */
package com.king.photo.textgram.adapter;

import android.content.Context;

/**
 * The images of Stickers/emoji.
 */
public class StickerEmojiAdapter extends StickerListAdapter {
    public StickerEmojiAdapter(Context context, String[] stickerList) {
        super(context, stickerList, "emoji");
    }
}
