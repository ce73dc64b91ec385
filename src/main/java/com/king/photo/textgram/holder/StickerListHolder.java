/*
 * Keeps a sticker row's rl_bg and imageView image views, found once when the row is built so the
 * adapter binds them directly; the fields match BgListHolder one for one.
 */
package com.king.photo.textgram.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.king.photo.textgram.R;

public class StickerListHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public ImageView rl_bg;


    public StickerListHolder(View view) {
        super(view);
        try {
            this.rl_bg = view.findViewById(R.id.rl_bg);
            this.imageView = view.findViewById(R.id.imageView);
        } catch (Exception e) {
            e.toString();
        }
    }
}
