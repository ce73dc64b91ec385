/*
 * Fills each cell's image with a ColorDrawable parsed from a colour string. The picker icon is
 * shown only on cell 0, and it is set on every bind because cells are recycled.
 */
package com.king.photo.textgram.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.king.photo.textgram.R;
import com.king.photo.textgram.holder.ColorListHolder;

/**
 * A swatch per colour. Cell 0 also shows the picker icon, for the screens whose first cell opens
 * the colour picker.
 */
public class ColorListAdapter extends RecyclerView.Adapter<ColorListHolder> {
    private final Context context;
    /**
     * Entries must be strings that Color.parseColor accepts, such as "#FF0000" or "#80FF0000". An
     * unknown string throws IllegalArgumentException during binding.
     */
    private final String[] colorList;

    public ColorListAdapter(Context context, String[] colorList) {
        this.context = context;
        this.colorList = colorList;
    }

    @NonNull
    @Override
    public ColorListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ColorListHolder(LayoutInflater.from(context).inflate(R.layout.item_color, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ColorListHolder holder, int position) {
        holder.rl_color.setImageDrawable(new ColorDrawable(Color.parseColor(colorList[position])));
        // The icon is set to VISIBLE or GONE every time, so a recycled cell never keeps the icon
        // from cell 0.
        holder.img_color_picker.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // Unlike the asset adapters, the array's length is read directly, so colorList must not be
        // null.
        return colorList.length;
    }
}
