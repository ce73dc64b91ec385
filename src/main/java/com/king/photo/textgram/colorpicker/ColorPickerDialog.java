/*
 * Builds its whole view in code: a vertical layout holds a preview strip and then three labelled
 * 0-255 seek bars. Each slider starts at its channel of the initial colour, so any alpha in the
 * initial colour is dropped. Every slider change repaints the preview with getColor. The OK button
 * passes the same value to the listener, if there is one.
 */
package com.king.photo.textgram.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Dialog for choosing an opaque colour with red, green and blue sliders (0-255), starting from the
 * given colour. A swatch previews the current colour. OK reports it, Cancel reports nothing. The
 * dark Material theme keeps white button text readable. Views are tagged "red", "green", "blue"
 * and "preview".
 */
public class ColorPickerDialog extends AlertDialog {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    /**
     * The sliders are the only state. getColor reads all three, so none may be null when it runs.
     */
    private final SeekBar red, green, blue;
    /**
     * The preview is assigned before the sliders are built, because updatePreview paints it.
     */
    private final View preview;

    public ColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener listener) {
        super(context, android.R.style.Theme_Material_Dialog_Alert);
        // Views are built from the dialog's own context, so they pick up the dark Material dialog
        // theme rather than the caller's theme.
        Context c = getContext();
        // This is 16dp in pixels. At density 2.0, pad is 32 px, and the preview strip below is 4 ×
        // pad = 128 px tall.
        int pad = (int) (16 * c.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, 0);

        preview = new View(c);
        preview.setTag("preview");
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pad * 4));

        // For an initial colour 0xFF336699, the sliders start at 51, 102 and 153.
        red = addSlider(root, "Red", "red", Color.red(initialColor));
        green = addSlider(root, "Green", "green", Color.green(initialColor));
        blue = addSlider(root, "Blue", "blue", Color.blue(initialColor));
        // This runs only after all three sliders exist, because getColor reads each of them.
        updatePreview();

        setTitle("Choose a colour");
        setView(root);
        // The OK callback reads the sliders at click time, so the result is whatever the user last
        // set.
        setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onColorSelected(getColor());
                }
            }
        });
        // Cancel has no listener. The AlertDialog button still dismisses the dialog, and nothing
        // is reported.
        setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", (DialogInterface.OnClickListener) null);
    }

    /** The colour the sliders currently show, fully opaque. */
    public int getColor() {
        // Color.rgb always sets alpha to 255. For example, progresses 255, 128 and 0 give
        // 0xFFFF8000.
        return Color.rgb(red.getProgress(), green.getProgress(), blue.getProgress());
    }

    private SeekBar addSlider(LinearLayout root, String label, String tag, int value) {
        TextView text = new TextView(getContext());
        text.setText(label);
        text.setTextColor(Color.WHITE);
        root.addView(text);

        SeekBar bar = new SeekBar(getContext());
        bar.setTag(tag);
        // A maximum of 255 makes the progress range 0-255, exactly one colour channel.
        bar.setMax(255);
        // The progress is set before the change listener is attached, so it does not fire during
        // setup. At that point the later sliders are still null and getColor would fail.
        bar.setProgress(value);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // From here on, every change, whether from the user or from code, repaints the
                // preview.
                updatePreview();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        root.addView(bar);
        return bar;
    }

    private void updatePreview() {
        preview.setBackgroundColor(getColor());
    }
}
