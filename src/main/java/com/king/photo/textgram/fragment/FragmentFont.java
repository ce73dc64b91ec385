/*
 * Lists the font files in the Font asset folder in a horizontal strip and, on a tap, loads the
 * chosen file as a Typeface and applies it to the text sticker held in NewEditActivity's static
 * current_textsticker, then redraws the shared stickerView. onCreateView inflates the layout.
 * onViewCreated registers the tap listener, loads the file names into fontList and builds the
 * adapter from that array. With no text sticker selected, a tap only shows a toast.
 */
package com.king.photo.textgram.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.king.photo.textgram.NewEditActivity;
import com.king.photo.textgram.R;
import com.king.photo.textgram.adapter.FontListAdapter;
import com.king.photo.textgram.util.RecyclerItemClickListener;

public class FragmentFont extends Fragment {
    RecyclerView recycler_view_font;
    /**
     * Bare font file names, filled in onViewCreated. The click handler and the adapter both index
     * this array, so they stay in step.
     */
    String fontList[]=null;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.fragment_font,container,false);

    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        try{
            super.onViewCreated(view, savedInstanceState);
            recycler_view_font=view.findViewById(R.id.recycler_view_font);
            recycler_view_font.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
            recycler_view_font.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recycler_view_font ,new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    try{
                        // The Typeface is built from "Font/" plus the bare name before the
                        // selection is checked, so an unreadable font file throws here and is
                        // caught below whether or not text is selected.
                        Typeface typeface=Typeface.createFromAsset(getActivity().getAssets(), "Font/"+fontList[position]);
                        if (NewEditActivity.current_textsticker!=null){
                            NewEditActivity.current_textsticker.setTypeface(typeface);
                            // invalidate asks stickerView to redraw so the new typeface becomes
                            // visible.
                            NewEditActivity.stickerView.invalidate();
                        }
                        else {
                            Toast.makeText(getActivity(),"Please select text...",Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception ex){
                        ex.toString();
                    }

                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));
            try {
                // Assigned after the listener is registered; the listener reads the field at tap
                // time, so it sees this value. If listing throws, the field stays null and taps
                // fail inside the caught block.
                fontList=getActivity().getAssets().list("Font");

            }
            catch (Exception ex){
                ex.toString();
            }
            FontListAdapter adapter=new FontListAdapter(getActivity(),fontList);
            recycler_view_font.setAdapter(adapter);
        }
        catch (Exception ex){
            ex.toString();
        }
    }


}
