/*
 * Keeps a background row's two rounded image views, found once when the row is built so the
 * adapter can bind them directly, and makes the row view neither clickable nor focusable.
 */
package com.king.photo.textgram.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.king.photo.textgram.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class AllBgListHolder extends RecyclerView.ViewHolder {
    public RoundedImageView img_bg;
    public RoundedImageView imageView;


    public AllBgListHolder(View view) {
        super(view);
        try {
            view.setClickable(false);
            view.setFocusable(false);
            this.img_bg = view.findViewById(R.id.img_bg);
            this.imageView = view.findViewById(R.id.imageView);
        } catch (Exception e) {
            e.toString();
        }
    }
}
