/*
 * Binds saved pictures of the app folder: each row shows the item's title as its label, and Glide
 * loads its image file.
 */
package com.king.photo.textgram.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.king.photo.textgram.R;
import com.king.photo.textgram.holder.FolderHolder;
import com.king.photo.textgram.util.ImageItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Each saved picture of the app folder with its date label.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderHolder> {
    private final Context context;
    /**
     * The caller's list is stored by reference, not copied, so the caller's changes show after the
     * adapter is notified.
     */
    private final ArrayList<ImageItem> imageList;

    public FolderAdapter(Context context, ArrayList<ImageItem> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    @NonNull
    @Override
    public FolderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FolderHolder(LayoutInflater.from(context).inflate(R.layout.item_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FolderHolder holder, int position) {
        ImageItem item = imageList.get(position);
        // The title string is shown as it is; this adapter builds no date from it.
        holder.txt_datetime.setText(item.getTitle());
        // The image path is wrapped in a File, so it must be a filesystem path, not a content URI.
        Glide.with(context).load(new File(item.getImagePath())).into(holder.img_bg);
    }

    @Override
    public int getItemCount() {
        // imageList must not be null, since its size is read directly.
        return imageList.size();
    }
}
