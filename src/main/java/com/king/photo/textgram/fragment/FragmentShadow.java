/*
 * Drives the text shadow of the sticker in NewEditActivity's static current_textsticker from three
 * seek bars (x offset, y offset, radius) and one color slider. Each control writes its own field.
 * Every change then passes all four current values to setTextShadowLayer and redraws the shared
 * stickerView, so the other three settings are kept. The fields live as long as the fragment
 * instance, so values chosen with no text selected are applied on the next change after a sticker
 * is selected.
 */
package com.king.photo.textgram.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.divyanshu.colorseekbar.ColorSeekBar;
import com.king.photo.textgram.NewEditActivity;
import com.king.photo.textgram.R;

public class FragmentShadow extends Fragment {
    SeekBar seekBarX,seekBarY,seekBarRadius;
    /**
     * Starting values: radius, x and y all 1, and an opaque black shadow. The seek bars are set to
     * these before any listener exists.
     */
    int radius=1,x=1,y=1,colorShadow= Color.BLACK;
    ColorSeekBar colorSliderShadow;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shadow,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        try{
            super.onViewCreated(view, savedInstanceState);
            seekBarX=view.findViewById(R.id.seekBarX);
            seekBarY=view.findViewById(R.id.seekBarY);
            seekBarRadius=view.findViewById(R.id.seekBarRadius);
            colorSliderShadow=view.findViewById(R.id.colorSliderShadow);
            // Progress is set before any listener is attached, so these calls only move the thumbs
            // and do not send a shadow to a sticker.
            seekBarX.setProgress(x);
            seekBarY.setProgress(y);
            seekBarRadius.setProgress(radius);
            seekBarX.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // fromUser is ignored, so programmatic progress changes also reapply the
                    // shadow. With the defaults, dragging X to 5 sends radius 1, x 5, y 1 and
                    // black.
                    x=progress;
                    if (NewEditActivity.current_textsticker!=null){
                        NewEditActivity.current_textsticker.setTextShadowLayer(radius,x,y,colorShadow);
                        NewEditActivity.stickerView.invalidate();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The missing-selection toast waits until the drag ends, giving one message
                    // per drag instead of one per progress step.
                    if (NewEditActivity.current_textsticker==null){
                        Toast.makeText(getActivity(),"Please select text...",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            seekBarY.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Same flow as the X bar: store the new value, then resend all four values;
                    // for example, y 3 with the defaults sends radius 1, x 1, y 3, black.
                    y=progress;
                    if (NewEditActivity.current_textsticker!=null){
                        NewEditActivity.current_textsticker.setTextShadowLayer(radius,x,y,colorShadow);
                        NewEditActivity.stickerView.invalidate();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (NewEditActivity.current_textsticker==null){
                        Toast.makeText(getActivity(),"Please select text...",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            seekBarRadius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // A radius of 0, at the left end of the bar, is passed through unchanged like
                    // any other progress value.
                    radius=progress;
                    if (NewEditActivity.current_textsticker!=null){
                        NewEditActivity.current_textsticker.setTextShadowLayer(radius,x,y,colorShadow);
                        NewEditActivity.stickerView.invalidate();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Same end-of-drag check as the other bars, so an unselected text sticker
                    // gives one toast per drag.
                    if (NewEditActivity.current_textsticker==null){
                        Toast.makeText(getActivity(),"Please select text...",Toast.LENGTH_SHORT).show();
                    }
                }
            });

            colorSliderShadow.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
                @Override
                public void onColorChangeListener(int color) {
                    // Unlike the seek bars, the color slider toasts on every change while no text
                    // is selected, since it has no end-of-drag callback here.
                    colorShadow=color;
                    if (NewEditActivity.current_textsticker!=null){
                        NewEditActivity.current_textsticker.setTextShadowLayer(radius,x,y,colorShadow);
                        NewEditActivity.stickerView.invalidate();
                    }
                    else {
                        Toast.makeText(getActivity(),"Please select text...",Toast.LENGTH_SHORT).show();
                    }
                }
            });


        }
        catch (Exception ex){
            // A missing view in the layout makes the matching findViewById call return null. The
            // resulting exception lands here, and any listeners not yet attached stay unset.
            ex.toString();
        }
    }
}
