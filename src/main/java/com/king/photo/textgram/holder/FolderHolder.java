/*
 * Keeps a folder row's img_bg image and txt_datetime text view, found once when the row is built,
 * and makes the row view neither clickable nor focusable.
 */
package com.king.photo.textgram.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.king.photo.textgram.R;

public class FolderHolder extends RecyclerView.ViewHolder {
	public ImageView img_bg;
	public TextView txt_datetime;

	public FolderHolder(View view) {
		super(view);
		try {
			view.setClickable(false);
			view.setFocusable(false);
			img_bg = view.findViewById(R.id.img_bg);
			txt_datetime = view.findViewById(R.id.txt_datetime);
		} catch (Exception e) {
			e.toString();
		}
	}

}
