/*
 * Builds a sticker cell per name and lets Glide load the asset at Stickers/<folder>/<name>. The
 * folder is fixed per instance by the subclass constructors. A null name array gives no cells.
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
import com.king.photo.textgram.holder.StickerListHolder;

/**
 * The images of one Stickers/ asset folder, one cell each; each sticker tab's adapter names its
 * folder.
 */
public class StickerListAdapter extends RecyclerView.Adapter<StickerListHolder> {
    private final Context context;
    private final String[] stickerList;
    private final String folder;

    /**
     * This constructor is package-private, so only classes in this package, such as the per-folder
     * subclasses, can pick the folder.
     */
    StickerListAdapter(Context context, String[] stickerList, String folder) {
        this.context = context;
        this.stickerList = stickerList;
        this.folder = folder;
    }

    @NonNull
    @Override
    public StickerListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StickerListHolder(LayoutInflater.from(context).inflate(R.layout.item_sticker, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StickerListHolder holder, int position) {
        Glide.with(context).load(Uri.parse("file:///android_asset/Stickers/" + folder + "/" + stickerList[position])).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero cells.
        return stickerList == null ? 0 : stickerList.length;
    }
}
