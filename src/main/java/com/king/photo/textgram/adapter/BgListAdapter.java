/*
 * Glide loads each Background asset name straight into its tile. The tile count equals the array
 * length, and a null array gives no tiles.
 */
package com.king.photo.textgram.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.king.photo.textgram.R;
import com.king.photo.textgram.holder.BgListHolder;

/**
 * The editor's background tiles, one per entry of the Background asset listing.
 */
public class BgListAdapter extends RecyclerView.Adapter<BgListHolder> {
    private final Context context;
    /**
     * The array is kept by reference, and index i of it fills tile i.
     */
    private final String[] bgList;

    public BgListAdapter(Context context, String[] bgList) {
        this.context = context;
        this.bgList = bgList;
    }

    @NonNull
    @Override
    public BgListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BgListHolder(LayoutInflater.from(context).inflate(R.layout.item_bg, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BgListHolder holder, int position) {
        Glide.with(context).load(Uri.parse("file:///android_asset/Background/" + bgList[position])).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return bgList == null ? 0 : bgList.length;
    }
}
