/*
 * Keeps a font row's txt_font text view, found once when the row is built so the adapter can fill
 * it directly, and makes the row view neither clickable nor focusable.
 */
package com.king.photo.textgram.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.king.photo.textgram.R;

public class FontListHolder extends RecyclerView.ViewHolder {
    public TextView txt_font;


    public FontListHolder(View view) {
        super(view);
        try {
            view.setClickable(false);
            view.setFocusable(false);
            this.txt_font = view.findViewById(R.id.txt_font);
        } catch (Exception e) {
            e.toString();
        }
    }
}
