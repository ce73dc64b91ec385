/*
 * Two color sliders choose the two colors passed to setRadialGradient on the text sticker in
 * NewEditActivity's static current_textsticker, which is then redrawn through the shared
 * stickerView. Each slider stores its color in its own field, and both listeners send the pair. A
 * change to one slider therefore keeps the last value of the other. With no text selected, each
 * change shows a toast.
 */
package com.king.photo.textgram.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.divyanshu.colorseekbar.ColorSeekBar;
import com.king.photo.textgram.NewEditActivity;
import com.king.photo.textgram.R;

public class FragmentGradient extends Fragment {
    ColorSeekBar colorSlider1,colorSlider2;
    /**
     * Both are 0 until their slider first reports a color, and 0 as an ARGB int is fully
     * transparent. Moving only colorSlider1 therefore sends the chosen color paired with 0.
     */
    int color1,color2;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gradient,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        try{
            super.onViewCreated(view, savedInstanceState);
            colorSlider1=view.findViewById(R.id.colorSlider1);
            colorSlider2=view.findViewById(R.id.colorSlider2);
            colorSlider1.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
                @Override
                public void onColorChangeListener(int color) {
                   // The color is stored even when no text is selected, so it is included in the
                   // next call made after a sticker is selected and a slider moves again.
                   color1=color;
                    if (NewEditActivity.current_textsticker!=null){
                        NewEditActivity.current_textsticker.setRadialGradient(color1,color2);
                        NewEditActivity.stickerView.invalidate();
                    }
                    else {
                        Toast.makeText(getActivity(),"Please select text...",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            colorSlider2.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
                @Override
                public void onColorChangeListener(int color) {
                    color2=color;
                    if (NewEditActivity.current_textsticker!=null){
                        NewEditActivity.current_textsticker.setRadialGradient(color1,color2);
                        NewEditActivity.stickerView.invalidate();
                    }
                    else {
                        Toast.makeText(getActivity(),"Please select text...",Toast.LENGTH_SHORT).show();
                    }

                }
            });

        }
        catch (Exception ex){
            // If either slider is missing from the layout, the null dereference lands here and the
            // fragment is left without listeners.
            ex.toString();
        }

    }
}
