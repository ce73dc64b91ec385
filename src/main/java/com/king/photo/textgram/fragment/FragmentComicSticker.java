/*
 * Lists the image files in the Stickers/comic asset folder in a horizontal strip and, on a tap,
 * decodes the chosen file into a bitmap and adds it as a new DrawableSticker to NewEditActivity's
 * static stickerView. onCreateView inflates the shared fragment_sticker layout. onViewCreated
 * finds the list, registers the tap listener, reads the folder listing into stickerList and hands
 * that array to the adapter. Each tap adds a fresh sticker, so tapping one item twice adds two.
 */
package com.king.photo.textgram.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.king.photo.textgram.NewEditActivity;
import com.king.photo.textgram.R;
import com.king.photo.textgram.adapter.StickerComicAdapter;
import com.king.photo.textgram.util.RecyclerItemClickListener;
import com.xiaopo.flying.sticker.DrawableSticker;

import java.io.InputStream;

public class FragmentComicSticker extends Fragment{
    RecyclerView recycler_view_sticker;
    @Nullable
    String stickerList[]=null;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sticker,container,false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        try{
            super.onViewCreated(view, savedInstanceState);
            recycler_view_sticker=view.findViewById(R.id.recycler_view_sticker);
            recycler_view_sticker.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
            recycler_view_sticker.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recycler_view_sticker ,new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // stickerList is read when the tap happens, not when the listener is built, so
                    // the listing assigned further down is the one used. AssetManager.list gives
                    // bare file names, hence the folder prefix. try-with-resources closes the
                    // stream even if decoding or adding throws.
                    try (InputStream in = getActivity().getAssets().open("Stickers/comic/"+stickerList[position])) {
                        Bitmap bitmap=BitmapFactory.decodeStream(in);
                        NewEditActivity.stickerView.addSticker(new DrawableSticker(new BitmapDrawable(bitmap)));

                    }catch (Exception ex)
                    { ex.toString(); }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));
            try {
                // If listing throws, stickerList stays null. A later tap then throws inside the
                // click handler's try and is caught, so nothing is added.
                stickerList=getActivity().getAssets().list("Stickers/comic");

            }
            catch (Exception ex){
                ex.toString();
            }
            StickerComicAdapter adapter=new StickerComicAdapter(getActivity(), stickerList);
            recycler_view_sticker.setAdapter(adapter);
        }
        catch (Exception ex){
            ex.toString();
        }

    }
}
