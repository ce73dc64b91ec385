/*
 * Shows a horizontal strip of fixed color swatches and, when one is tapped, sets that color on the
 * text sticker held in NewEditActivity's static current_textsticker, then redraws the shared
 * stickerView. onCreateView only inflates the layout; onViewCreated finds the list, registers the
 * tap listener and attaches the adapter. A tap while no text sticker is selected changes nothing
 * and only shows a toast.
 */
package com.king.photo.textgram.fragment;

import android.graphics.Color;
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
import com.king.photo.textgram.adapter.ColorListAdapter;
import com.king.photo.textgram.util.RecyclerItemClickListener;

public class FragmentColor extends Fragment
{
    RecyclerView recycler_view_color;
    String fontList[]=null;
    /**
     * Hex strings in #RRGGBB form, so valid tap positions run from 0 to 21. The same array is
     * handed to the adapter at the end of onViewCreated, so a tapped position and this lookup
     * share one index.
     */
    String colorList[]={"#272632","#f44336","#e91e63","#bf89ae","#9c27b0","#673ab7","#9086ba","#3f51b5","#2196f3","#03a9f4","#00bcd4","#009688","#4caf50","#8bc34a","#cddc39","#ffeb3b","#ffc107","#ff9800","#ff5722","#795548","#9e9e9e","#607d8b"};
    @Nullable

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return  inflater.inflate(R.layout.fragment_color,container,false);

    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        try{
            super.onViewCreated(view, savedInstanceState);
            recycler_view_color=view.findViewById(R.id.recycler_view_color);
            // Horizontal and not reversed, so position 0 is the first swatch at the start of the
            // row.
            recycler_view_color.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
            recycler_view_color.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recycler_view_color ,new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    try{
                        if (NewEditActivity.current_textsticker!=null){
                            // Color.parseColor turns, for example, position 1's "#f44336" into the
                            // opaque int 0xFFF44336. invalidate then asks the shared stickerView
                            // to redraw so the new color shows.
                            NewEditActivity.current_textsticker.setTextColor(Color.parseColor(colorList[position]));
                            NewEditActivity.stickerView.invalidate();
                        }
                        else {
                            Toast.makeText(getActivity(),"Please select text...",Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception ex){
                        // A parse failure or an out-of-range position is caught here and dropped,
                        // leaving the sticker's color as it was.
                        ex.toString();
                    }

                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));
            try {
                fontList=getActivity().getAssets().list("Font");

            }
            catch (Exception ex){
                ex.toString();
            }
            // The adapter gets colorList, not fontList, so the swatches and the click lookup above
            // use the same data.
            ColorListAdapter adapter=new ColorListAdapter(getActivity(),colorList);
            recycler_view_color.setAdapter(adapter);
        }
        catch (Exception ex){
            ex.toString();
        }
    }


}
