/*
 * Shows one sample text per font, drawn in that font. Both public constructors reach one private
 * constructor that sets the asset prefix, sample text and a typeface cache sized to the list. Each
 * typeface is created from assets the first time its row binds and is reused afterwards.
 */
package com.king.photo.textgram.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.king.photo.textgram.R;
import com.king.photo.textgram.holder.FontListHolder;

/**
 * Lists fonts, each row showing a sample text in its font. Row positions match the array
 * indexes; a null array gives an empty list.
 */
public class FontListAdapter extends RecyclerView.Adapter<FontListHolder> {
    private final Context context;
    private final String[] fonts;
    private final String prefix;
    private final String sampleText;
    /**
     * The cache has one slot per font. A null slot means that font has not been loaded yet.
     */
    private final Typeface[] typefaces;

    /** fontNames are file names inside assets/Font/. */
    public FontListAdapter(Context context, String[] fontNames) {
        // Names are prefixed with "Font/", so "x.ttf" loads the asset Font/x.ttf, with "Abc" as
        // the sample.
        this(context, fontNames, "Abc", "Font/");
    }

    /** fontPaths are full asset paths. */
    public FontListAdapter(Context context, String[] fontPaths, String sampleText) {
        // The prefix is empty, so each entry must already be a full asset path.
        this(context, fontPaths, sampleText, "");
    }

    private FontListAdapter(Context context, String[] fonts, String sampleText, String prefix) {
        this.context = context;
        this.fonts = fonts;
        this.sampleText = sampleText;
        this.prefix = prefix;
        // This must run after fonts is assigned, because getItemCount reads it. A null fonts array
        // gives a zero-length cache.
        this.typefaces = new Typeface[getItemCount()];
    }

    @Override
    public FontListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FontListHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_font, parent, false));
    }

    @Override
    public void onBindViewHolder(FontListHolder holder, int position) {
        if (typefaces[position] == null) {
            // For example, with the first constructor and fonts[2] = "b.ttf", the first bind of
            // row 2 reads Font/b.ttf. Later binds reuse the cached typeface.
            typefaces[position] = Typeface.createFromAsset(context.getAssets(), prefix + fonts[position]);
        }
        holder.txt_font.setText(sampleText);
        holder.txt_font.setTypeface(typefaces[position]);
    }

    @Override
    public int getItemCount() {
        return fonts == null ? 0 : fonts.length;
    }
}
