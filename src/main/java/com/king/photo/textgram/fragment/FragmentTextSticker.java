/*
 * Shows the images in the "Stickers/text" asset folder as a scrolling list and, on a tap, decodes
 * the chosen file and adds it as a drawable sticker to the sticker view held statically by
 * NewEditActivity. onCreateView inflates the layout. onViewCreated then attaches the click
 * listener, lists the asset folder into stickerList and hands that same array to the adapter.
 */
package com.king.photo.textgram.fragment;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.king.photo.textgram.NewEditActivity;
import com.king.photo.textgram.R;
import com.king.photo.textgram.adapter.StickerTextAdapter;
import com.king.photo.textgram.util.RecyclerItemClickListener;
import com.xiaopo.flying.sticker.DrawableSticker;

import java.io.InputStream;

public class FragmentTextSticker extends Fragment {
    RecyclerView recycler_view_sticker;
    /**
     * Filled in onViewCreated from the asset listing; it stays null if listing throws, and the
     * adapter then receives null.
     */
    String stickerList[] = null;

     @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_sticker, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        try {
            super.onViewCreated(view, bundle);
            this.recycler_view_sticker = view.findViewById(R.id.recycler_view_sticker);
            // The stickers scroll sideways in a single row.
            this.recycler_view_sticker.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            this.recycler_view_sticker.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), this.recycler_view_sticker, new RecyclerItemClickListener.OnItemClickListener() {
                // Long presses are accepted but do nothing.
                public void onItemLongClick(View view, int position) {

                }
                // Position indexes stickerList, which lists the same asset folder handed to the
                // adapter, so each position matches its file name.
                public void onItemClick(View view, int position) {
                    // The stream is closed automatically after decoding. A null array or an
                    // out-of-range position throws here, and the tap then adds nothing.
                    try (InputStream in = FragmentTextSticker.this.getActivity().getAssets().open("Stickers/text/" + FragmentTextSticker.this.stickerList[position])) {
                        NewEditActivity.stickerView.addSticker(new DrawableSticker(new BitmapDrawable(BitmapFactory.decodeStream(in))));
                    } catch (Exception exception) {
                        exception.toString();
                    }
                }
            }));
            try {
                // The array is filled before the adapter is set, and taps can only reach rows the
                // adapter has shown, so it is in place by the first click.
                this.stickerList = getActivity().getAssets().list("Stickers/text");
            } catch (Exception exception) {
                exception.toString();
            }
            this.recycler_view_sticker.setAdapter(new StickerTextAdapter(getActivity(), this.stickerList));
        } catch (Exception e) {
            e.toString();
        }
    }
}
