/*
 * Binds AllBackground asset names to tiles, one per array entry. Position 0 never loads an asset:
 * it clears the image and shows the holder's extra imageView. Every other position hides that view
 * and lets Glide load the asset named at its index.
 */
package com.king.photo.textgram.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.king.photo.textgram.R;
import com.king.photo.textgram.holder.AllBgListHolder;

/**
 * One tile per entry of the AllBackground asset listing. Tile 0 is the "pick from the device" tile;
 * the others show their asset.
 */
public class AllBgListAdapter extends RecyclerView.Adapter<AllBgListHolder> {
    private final Context context;
    private final String[] bgList;

    public AllBgListAdapter(Context context, String[] bgList) {
        this.context = context;
        this.bgList = bgList;
    }

    @NonNull
    @Override
    public AllBgListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AllBgListHolder(LayoutInflater.from(context).inflate(R.layout.item_all_bg, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AllBgListHolder holder, int position) {
        // bgList[0] is never read, so the listing's first name only holds the slot for the picker
        // tile.
        if (position == 0) {
            // Clearing the drawable keeps a recycled holder from still showing an asset it had
            // earlier.
            holder.img_bg.setImageDrawable(null);
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            // Visibility is set in both branches because holders are reused across positions.
            holder.imageView.setVisibility(View.GONE);
            Glide.with(context).load(Uri.parse("file:///android_asset/AllBackground/" + bgList[position])).into(holder.img_bg);
        }
    }

    @Override
    public int getItemCount() {
        // A null listing gives an empty grid instead of failing.
        return bgList == null ? 0 : bgList.length;
    }
}
