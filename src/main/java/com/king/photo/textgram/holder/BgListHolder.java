/*
 * Keeps a row's two image views, rl_bg and imageView, found once when the row is built so the
 * adapter binds them directly; a layout lacking an id leaves that field null.
 */
package com.king.photo.textgram.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.king.photo.textgram.R;

public class BgListHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public ImageView rl_bg;


    public BgListHolder(View view) {
        super(view);
        try {
            this.rl_bg = view.findViewById(R.id.rl_bg);
            this.imageView = view.findViewById(R.id.imageView);
        } catch (Exception e) {
            e.toString();
        }
    }
}
