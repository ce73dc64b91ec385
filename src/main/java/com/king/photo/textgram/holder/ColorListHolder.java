/*
 * Keeps a colour row's views, the rounded rl_color and the img_color_picker image, found once when
 * the row is built so the adapter can set them directly; a missing id leaves that field null.
 */
package com.king.photo.textgram.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.king.photo.textgram.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ColorListHolder extends RecyclerView.ViewHolder {
    public ImageView img_color_picker;
    public RoundedImageView rl_color;


    public ColorListHolder(View view) {
        super(view);
        try {
            this.rl_color = view.findViewById(R.id.rl_color);
            this.img_color_picker = view.findViewById(R.id.img_color_picker);
        } catch (Exception e) {
            e.toString();
        }
    }
}
