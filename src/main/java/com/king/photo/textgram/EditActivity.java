/*
 * Runs the editing screen where text stickers are laid over a square background image and the
 * result is written out as a JPEG. onCreate sizes the canvas, shows the background chosen on the
 * previous screen, wires the sticker view and the tab buttons, then calls the Init methods that
 * bind each tool panel. Every text tool acts on current_textsticker, the text sticker last added
 * or clicked. The shadow and gradient controls keep their settings in shared fields, so each
 * change can reapply the full set. Saving locks the sticker view, captures it with
 * loadBitmapFromView, writes it through saveImg, and leaves through BackScreen, whose route
 * depends on IsBack.
 */
package com.king.photo.textgram;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Layout;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.divyanshu.colorseekbar.ColorSeekBar;
import com.irozon.alertview.AlertActionStyle;
import com.irozon.alertview.AlertStyle;
import com.irozon.alertview.AlertView;
import com.irozon.alertview.objects.AlertAction;
import com.king.photo.textgram.adapter.BgListAdapter;
import com.king.photo.textgram.adapter.ColorListAdapter;
import com.king.photo.textgram.adapter.FontListAdapter;
import com.king.photo.textgram.colorpicker.ColorPickerDialog;
import com.king.photo.textgram.util.RecyclerItemClickListener;
import com.myhexaville.smartimagepicker.ImagePicker;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Calendar;

public class EditActivity extends AppCompatActivity {

    ImageView img_back, img_save;
    ImageView img_main;
    /**
     * Static, so it holds the sticker view of the most recently created instance; onCreate
     * reassigns it each time, and both save paths capture whatever it holds.
     */
    public static StickerView stickerView;
    RelativeLayout lay_main;
    RelativeLayout bac_dim_layout;

    ImageView bt_add;
    LinearLayout bt_add_bg, bt_text, bt_addtext, bt_font, bt_color, bt_shadow, bt_gradient;
    TextView txt_addtext, txt_font, txt_color, txt_shadow, txt_gradient;
    View selector_bg, selector_text;

    RelativeLayout lay_adtext;
    LinearLayout lay_background;
    LinearLayout lay_color, lay_gradient, lay_shadow, lay_rotate, lay_textoptions;

    EditText editText;
    /**
     * Target of every font, color, gradient and shadow change. It is set when a text sticker is
     * added or clicked and cleared when a non-text sticker is clicked. It is null until then, and
     * in that case the tools only show a prompt or do nothing.
     */
    TextSticker current_textsticker;

    RecyclerView recycler_view_background;
    RecyclerView recycler_view_font;
    RecyclerView recycler_view_color;

    /**
     * Asset file names under "Background" and "Font", filled by InitBackgroundLayout and
     * InitFontLayout; each stays null if listing its folder throws.
     */
    String[] bgList = null;
    String[] fontList = null;

    /**
     * Palette for the color grid, indexed by grid position; position 0 opens a custom picker
     * instead of applying the first entry.
     */
    String[] colorList = {"#272632", "#f44336", "#e91e63", "#bf89ae", "#9c27b0",
            "#673ab7", "#9086ba", "#3f51b5", "#2196f3", "#03a9f4", "#00bcd4",
            "#009688", "#4caf50", "#8bc34a", "#cddc39", "#ffeb3b", "#ffc107",
            "#ff9800", "#ff5722", "#795548", "#9e9e9e", "#607d8b"};

    private ImagePicker imagePicker;
    /**
     * Folder that saved images go to: an app-named folder on external storage when it is mounted,
     * otherwise a private app directory.
     */
    File destination;
    /**
     * Full path of the last written image, or null after a failed write; both save paths read it
     * to decide whether to leave the screen.
     */
    String savedPath;
    boolean isPresent;
    /**
     * Raw display size in pixels, read once in onCreate; only the width is used, to size the
     * square canvas.
     */
    int widthScreen, heightScreen;

    SeekBar seekBarRadius, seekBarX, seekBarY;
    ColorSeekBar colorSlider1, colorSlider2, colorSliderShadow;

    Button bt_rotate_x;

    /**
     * Start and end colors of the radial gradient, one per slider. Each stays 0 until its own
     * slider reports a color, so the first change sends 0 for the other end.
     */
    int color1, color2;
    /**
     * Current shadow settings, shared by the three seek bars and the shadow color slider so that
     * each change reapplies all four values; the bars start at 1 and the color at black.
     */
    int radius = 1, x = 1, y = 1, colorShadow = Color.BLACK;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_edit);
            // Built here too, so a pick or permission result that reaches a screen Android built
            // again while the picker was open still has a picker to handle it.
            refreshImagePicker();

            // Installs a VM policy with no checks enabled in place of the current one, so no
            // VM-level StrictMode detections apply for the rest of the process.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

            // The storage state decides where saves go. mkdirs only runs when the folder is
            // missing, and its result is not checked here; saveImg tries again before each write.
            isPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (isPresent) {
                destination = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));
                if (!destination.exists()) {
                    destination.mkdirs();
                }
            } else {
                // Without mounted external storage, saves go to a private app directory, which
                // getDir creates when it is needed.
                destination = getDir(getString(R.string.app_name), MODE_PRIVATE);
            }

            bac_dim_layout = findViewById(R.id.bac_dim_layout);

            // Display.getWidth and getHeight give the raw display size; a 1080-pixel-wide screen,
            // for example, gives the 980 by 980 canvas set below.
            Display display = getWindowManager().getDefaultDisplay();
            widthScreen = display.getWidth();
            heightScreen = display.getHeight();

            img_back = findViewById(R.id.img_back);
            img_save = findViewById(R.id.img_save);

            // The back icon goes through onBackPressed, so it shows the same quit dialog as the
            // system back key.
            img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            // Save asks for confirmation first. On "Yes" it captures and writes the canvas, and
            // only a successful write moves on to FinalActivity, with IsBack false.
            img_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IsBack = false;
                    AlertView alert = new AlertView("Save", "Do you want to save this work?", AlertStyle.BOTTOM_SHEET);
                    alert.addAction(new AlertAction("Yes", AlertActionStyle.DEFAULT, action -> {
                        // Locks the sticker view before capture. saveImg unlocks it again only
                        // when the write fails, so after a successful save the stickers stay
                        // locked while the screen closes.
                        stickerView.setLocked(true);

                        Bitmap finalBit = loadBitmapFromView(stickerView);

                        // The name is the current time in milliseconds plus ".jpg"; a value of
                        // 123456, for example, becomes "123456.jpg".
                        String file_name = String.valueOf(Calendar.getInstance().getTimeInMillis()).concat(".jpg");
                        saveImg(finalBit, file_name);
                        // saveImg sets savedPath to null when the write fails, so this return
                        // keeps the user on the editor instead of leaving with nothing saved.
                        if (savedPath == null) {
                            return;
                        }
                        IsBack = false;
                        BackScreen();
                    }));

                    alert.addAction(new AlertAction("No", AlertActionStyle.NEGATIVE, action -> {

                    }));
                    alert.show(EditActivity.this);
                }
            });

            lay_main = findViewById(R.id.lay_main);
            img_main = findViewById(R.id.img_main);
            stickerView = findViewById(R.id.sticker_view);

            // The sticker view, its container and the background image all get the same square
            // size, screen width minus 100 pixels, so the captured sticker layer and the
            // background match. The params objects are edited in place before the first layout
            // pass, with no setLayoutParams call.
            ViewGroup.LayoutParams params = stickerView.getLayoutParams();
            params.width = widthScreen - 100;
            params.height = widthScreen - 100;

            ViewGroup.LayoutParams mainParams = lay_main.getLayoutParams();
            mainParams.width = widthScreen - 100;
            mainParams.height = widthScreen - 100;

            ViewGroup.LayoutParams imageParams = img_main.getLayoutParams();
            imageParams.width = widthScreen - 100;
            imageParams.height = widthScreen - 100;

            // Takes the background from SelectBackgroundActivity: its imgUri when set, loaded
            // fit-center with Glide, otherwise its bgBit bitmap.
            if (SelectBackgroundActivity.imgUri != null) {
                Glide.with(this)
                        .load(SelectBackgroundActivity.imgUri)
                        .apply(new RequestOptions().fitCenter()).into(img_main);
            } else {
                img_main.setImageBitmap(SelectBackgroundActivity.bgBit);
            }

            // Four controls for the selected sticker: delete, zoom, horizontal flip and a custom
            // event. Each gets a distinct second constructor argument before setIcons installs all
            // four together.
            BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp),
                    0);
            deleteIcon.setIconEvent(new DeleteIconEvent());

            BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp),
                    3);
            zoomIcon.setIconEvent(new ZoomIconEvent());

            BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp),
                    1);
            flipIcon.setIconEvent(new FlipHorizontallyEvent());

            BitmapStickerIcon heartIcon =
                    new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_favorite_white_24dp), 2);
            heartIcon.setIconEvent(new HelloIconEvent());

            stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon, heartIcon));

            // Only the click callback changes state here; the other callbacks just log.
            stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
                @Override
                public void onStickerAdded(@NonNull Sticker sticker) {
                    Log.d("", "onStickerAdded");
                }

                @Override
                public void onStickerClicked(@NonNull Sticker sticker) {
                    // A click on a non-text sticker clears the target, so the text tools stop
                    // acting on the text that was selected before.
                    if (sticker instanceof TextSticker) {
                        current_textsticker = (TextSticker) sticker;
                    } else {
                        current_textsticker = null;
                    }
                    Log.d("", "onStickerClicked");
                }

                @Override
                public void onStickerDeleted(@NonNull Sticker sticker) {
                    Log.d("", "onStickerDeleted");
                }

                @Override
                public void onStickerDragFinished(@NonNull Sticker sticker) {
                    Log.d("", "onStickerDragFinished");
                }

                @Override
                public void onStickerTouchedDown(@NonNull Sticker sticker) {
                    Log.d("", "onStickerTouchedDown");
                }

                @Override
                public void onStickerZoomFinished(@NonNull Sticker sticker) {
                    Log.d("", "onStickerZoomFinished");
                }

                @Override
                public void onStickerFlipped(@NonNull Sticker sticker) {
                    Log.d("", "onStickerFlipped");
                }

                @Override
                public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                    Log.d("", "onDoubleTapped: double tap will be with two click");
                }
            });
            // Starts unlocked so stickers can be moved and edited; the save paths lock it again
            // before capture.
            stickerView.setLocked(false);
            stickerView.setConstrained(true);


            bt_add_bg = findViewById(R.id.bt_add_bg);
            bt_text = findViewById(R.id.bt_text);
            bt_addtext = findViewById(R.id.bt_addtext);
            bt_font = findViewById(R.id.bt_font);
            bt_color = findViewById(R.id.bt_color);
            bt_shadow = findViewById(R.id.bt_shadow);
            bt_gradient = findViewById(R.id.bt_gradient);

            txt_addtext = findViewById(R.id.txt_addtext);
            txt_font = findViewById(R.id.txt_font);
            txt_color = findViewById(R.id.txt_color);
            txt_shadow = findViewById(R.id.txt_shadow);
            txt_gradient = findViewById(R.id.txt_gradient);

            // Toggles the background panel. All text panels and the text tab marker are hidden
            // first, then the background panel and its marker flip together between shown and
            // hidden.
            bt_add_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    selector_text.setVisibility(View.INVISIBLE);
                    lay_textoptions.setVisibility(View.GONE);
                    lay_adtext.setVisibility(View.GONE);
                    recycler_view_font.setVisibility(View.GONE);
                    lay_color.setVisibility(View.GONE);
                    lay_shadow.setVisibility(View.GONE);
                    lay_gradient.setVisibility(View.GONE);
                    lay_rotate.setVisibility(View.GONE);

                    // The panel's own visibility serves as the toggle state; no separate flag is
                    // kept.
                    if (lay_background.getVisibility() == View.VISIBLE) {
                        lay_background.setVisibility(View.GONE);
                        selector_bg.setVisibility(View.INVISIBLE);
                    } else {
                        lay_background.setVisibility(View.VISIBLE);
                        selector_bg.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Toggles the text tools. Opening them highlights the add-text tab through setHover(1)
            // and shows its input row; closing hides the options bar and the input row together.
            bt_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selector_bg.setVisibility(View.INVISIBLE);
                    lay_background.setVisibility(View.GONE);
                    recycler_view_font.setVisibility(View.GONE);
                    lay_color.setVisibility(View.GONE);
                    lay_shadow.setVisibility(View.GONE);
                    lay_gradient.setVisibility(View.GONE);
                    lay_rotate.setVisibility(View.GONE);

                    if (lay_textoptions.getVisibility() == View.VISIBLE) {
                        lay_adtext.setVisibility(View.GONE);
                        lay_textoptions.setVisibility(View.GONE);
                        selector_text.setVisibility(View.INVISIBLE);
                    } else {
                        setHover(1);
                        lay_adtext.setVisibility(View.VISIBLE);
                        lay_textoptions.setVisibility(View.VISIBLE);
                        selector_text.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Each text sub-tab below highlights its label with setHover and shows exactly one of
            // the five text panels, hiding the other four and the rotate panel.
            bt_addtext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setHover(1);

                    recycler_view_font.setVisibility(View.GONE);
                    lay_color.setVisibility(View.GONE);
                    lay_shadow.setVisibility(View.GONE);
                    lay_gradient.setVisibility(View.GONE);
                    lay_rotate.setVisibility(View.GONE);
                    lay_adtext.setVisibility(View.VISIBLE);
                }
            });

            bt_font.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setHover(2);

                    lay_adtext.setVisibility(View.GONE);
                    lay_color.setVisibility(View.GONE);
                    lay_shadow.setVisibility(View.GONE);
                    lay_gradient.setVisibility(View.GONE);
                    lay_rotate.setVisibility(View.GONE);
                    recycler_view_font.setVisibility(View.VISIBLE);
                }
            });

            bt_color.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setHover(3);

                    lay_adtext.setVisibility(View.GONE);
                    recycler_view_font.setVisibility(View.GONE);
                    lay_gradient.setVisibility(View.GONE);
                    lay_shadow.setVisibility(View.GONE);
                    lay_rotate.setVisibility(View.GONE);
                    lay_color.setVisibility(View.VISIBLE);
                }
            });

            bt_shadow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setHover(4);

                    lay_adtext.setVisibility(View.GONE);
                    recycler_view_font.setVisibility(View.GONE);
                    lay_color.setVisibility(View.GONE);
                    lay_gradient.setVisibility(View.GONE);
                    lay_rotate.setVisibility(View.GONE);
                    lay_shadow.setVisibility(View.VISIBLE);
                }
            });

            bt_gradient.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setHover(5);

                    lay_adtext.setVisibility(View.GONE);
                    recycler_view_font.setVisibility(View.GONE);
                    lay_color.setVisibility(View.GONE);
                    lay_shadow.setVisibility(View.GONE);
                    lay_rotate.setVisibility(View.GONE);
                    lay_gradient.setVisibility(View.VISIBLE);
                }
            });


            // The tab handlers above use panel fields that these calls assign. The handlers only
            // run on later clicks, so assigning the fields after registering them is enough.
            // Because all of onCreate shares one catch, an exception in any call skips the calls
            // after it.
            InitBackgroundLayout();
            InitAddTextLayout();
            InitFontLayout();
            InitColorLayout();
            InitGradientLayout();
            InitShadowLayout();
            InitRotateLayout();


        } catch (Exception ex) {
            ex.toString();
        }
    }

    //Init All Layout Method Bellow

    public void InitBackgroundLayout() {

        // Binds the background panel. The click handler reads bgList by grid position, and the
        // adapter receives the same array at the end of this method.
        selector_bg = findViewById(R.id.selector_bg);
        lay_background = findViewById(R.id.lay_background);

        recycler_view_background = findViewById(R.id.recycler_view_background);
        recycler_view_background.setLayoutManager(new GridLayoutManager(this, 5));
        recycler_view_background.addOnItemTouchListener(
                new RecyclerItemClickListener(this,
                        recycler_view_background,
                        new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                try {

                                    // Positions 0 and 1 open the camera or the gallery through a
                                    // freshly built picker whose callback shows the result.
                                    // Position 2 opens a color picker. Any position from 3 up
                                    // decodes "Background/" plus the asset name at that same
                                    // index; position 4, for example, reads bgList[4].
                                    if (position == 0) {
                                        refreshImagePicker();
                                        imagePicker.openCamera();
                                    }

                                    if (position == 1) {
                                        refreshImagePicker();
                                        imagePicker.choosePicture(false);
                                    }

                                    if (position == 2) {
                                        ColorPickerDialog colorpicker = new ColorPickerDialog(EditActivity.this, Color.WHITE,
                                                new ColorPickerDialog.OnColorSelectedListener() {
                                                    @Override
                                                    public void onColorSelected(int color) {
                                                        // A solid color replaces the picture: the color
                                                        // becomes the view's background and the image is
                                                        // cleared, so only the color shows.
                                                        img_main.setBackgroundColor(color);
                                                        img_main.setImageBitmap(null);
                                                    }
                                                });
                                        colorpicker.show();
                                        colorpicker.getButton(DialogInterface.BUTTON_POSITIVE)
                                                .setTextColor(Color.WHITE);
                                        colorpicker.getButton(DialogInterface.BUTTON_NEGATIVE)
                                                .setTextColor(Color.WHITE);
                                    }

                                    if (position >= 3) {
                                        // An asset that fails to open jumps to the catch below and
                                        // leaves the current image in place; otherwise the stream
                                        // is closed once decoding is done.
                                        InputStream stream = getAssets().open("Background/" + bgList[position]);
                                        Bitmap bitmap = BitmapFactory.decodeStream(stream);
                                        stream.close();
                                        img_main.setImageBitmap(bitmap);
                                    }


                                } catch (Exception ex) {
                                    ex.toString();
                                }
                            }

                            @Override
                            public void onItemLongClick(View view, int position) {

                            }
                        }));
        try {
            // Filled after the click handler is registered but before the adapter is built. The
            // handler reads it only on clicks, and the adapter receives null if listing fails.
            bgList = getAssets().list("Background");
        } catch (Exception ex) {
            ex.toString();
        }
        BgListAdapter bgListAdapter = new BgListAdapter(this, bgList);
        recycler_view_background.setAdapter(bgListAdapter);
    }

    public void InitAddTextLayout() {

        selector_text = findViewById(R.id.selector_text);

        lay_textoptions = findViewById(R.id.lay_textoptions);
        lay_adtext = findViewById(R.id.lay_adtext);

        // The bundled typeface is applied to the input box only; new stickers keep the sticker
        // library's default face until a font is picked.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "MyriadPro-Regular.otf");
        editText = findViewById(R.id.editText);
        editText.setTypeface(typeface);

        bt_add = findViewById(R.id.bt_add);
        bt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank input only shows a prompt. Otherwise a white, centered sticker is sized to
                // its text and added. It becomes the current target, so the text tools act on it
                // at once, and the input is cleared for the next entry.
                String text = editText.getText().toString();
                if (text != null && !text.equalsIgnoreCase("")) {
                    TextSticker sticker = new TextSticker(EditActivity.this);
                    sticker.setText(text);
                    sticker.setTextColor(Color.WHITE);
                    sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                    sticker.resizeText();

                    stickerView.addSticker(sticker);
                    current_textsticker = sticker;
                    editText.setText("");

                } else {
                    Toast.makeText(EditActivity.this, "Please enter text...", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    public void InitFontLayout() {

        // Binds the four-column font grid; each position maps to the asset file at the same index
        // of fontList, which is read from "Font" at the end of this method.
        recycler_view_font = findViewById(R.id.recycler_view_font);
        recycler_view_font.setLayoutManager(new GridLayoutManager(this, 4));
        recycler_view_font.addOnItemTouchListener(
                new RecyclerItemClickListener(this,
                        recycler_view_font,
                        new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                try {

                                    // The typeface is loaded before the target check, so a failing
                                    // asset load reaches the catch even when no text is selected;
                                    // with a target, the sticker view is redrawn to show the new
                                    // face.
                                    Typeface typeface = Typeface.createFromAsset(getAssets(), "Font/" + fontList[position]);
                                    if (current_textsticker != null) {
                                        current_textsticker.setTypeface(typeface);
                                        stickerView.invalidate();
                                    } else {
                                        Toast.makeText(EditActivity.this, "Please select text...", Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception ex) {
                                    ex.toString();
                                }
                            }

                            @Override
                            public void onItemLongClick(View view, int position) {

                            }
                        }));
        try {
            fontList = getAssets().list("Font");
        } catch (Exception ex) {
            ex.toString();
        }
        FontListAdapter fontListAdapter = new FontListAdapter(this, fontList);
        recycler_view_font.setAdapter(fontListAdapter);
    }

    public void InitColorLayout() {

        lay_color = findViewById(R.id.lay_color);

        recycler_view_color = findViewById(R.id.recycler_view_color);
        recycler_view_color.setLayoutManager(new GridLayoutManager(this, 6));
        recycler_view_color.addOnItemTouchListener(
                new RecyclerItemClickListener(this,
                        recycler_view_color,
                        new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                try {

                                    // Position 0 opens a color picker whose choice goes to the
                                    // current target. Any other position parses the hex entry at
                                    // that index; position 1, for example, applies "#f44336".
                                    if (position == 0) {
                                        ColorPickerDialog colorpicker = new ColorPickerDialog(EditActivity.this, Color.WHITE,
                                                new ColorPickerDialog.OnColorSelectedListener() {
                                                    @Override
                                                    public void onColorSelected(int color) {
                                                        // The target is checked when a color is chosen, not
                                                        // when the dialog opens, so the color goes to
                                                        // whichever sticker is current at that moment.
                                                        if (current_textsticker != null) {
                                                            current_textsticker.setTextColor(color);
                                                            stickerView.invalidate();
                                                        } else {
                                                            Toast.makeText(EditActivity.this, "Please select text...", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                });
                                        colorpicker.show();
                                        colorpicker.getButton(DialogInterface.BUTTON_POSITIVE)
                                                .setTextColor(Color.WHITE);
                                        colorpicker.getButton(DialogInterface.BUTTON_NEGATIVE)
                                                .setTextColor(Color.WHITE);
                                    } else {
                                        // With no target, a preset tap only shows a prompt and the
                                        // color is not remembered for later.
                                        if (current_textsticker != null) {
                                            current_textsticker.setTextColor(Color.parseColor(colorList[position]));
                                            stickerView.invalidate();
                                        } else {
                                            Toast.makeText(EditActivity.this, "Please select text...", Toast.LENGTH_SHORT).show();
                                        }
                                    }


                                } catch (Exception ex) {
                                    ex.toString();
                                }
                            }

                            @Override
                            public void onItemLongClick(View view, int position) {

                            }
                        }));
        ColorListAdapter colorListAdapter = new ColorListAdapter(this, colorList);
        recycler_view_color.setAdapter(colorListAdapter);
    }

    public void InitGradientLayout() {

        lay_gradient = findViewById(R.id.lay_gradient);

        colorSlider1 = findViewById(R.id.colorSlider1);
        colorSlider2 = findViewById(R.id.colorSlider2);

        // Each slider stores its own end and then reapplies both ends, so moving either one keeps
        // the other's last color. With no target the color is still stored and is used by the next
        // change that has one.
        colorSlider1.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int color) {
                color1 = color;
                if (current_textsticker != null) {
                    current_textsticker.setRadialGradient(color1, color2);
                    stickerView.invalidate();
                }
            }
        });

        colorSlider2.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int color) {
                color2 = color;
                if (current_textsticker != null) {
                    current_textsticker.setRadialGradient(color1, color2);
                    stickerView.invalidate();
                }
            }
        });

    }

    public void InitShadowLayout() {

        lay_shadow = findViewById(R.id.lay_shadow);

        seekBarX = findViewById(R.id.seekBarX);
        seekBarY = findViewById(R.id.seekBarY);
        seekBarRadius = findViewById(R.id.seekBarRadius);
        colorSliderShadow = findViewById(R.id.colorSliderShadow);

        // The bars are set to the stored values before any listener is attached, so these calls
        // reach no listener and change no sticker.
        seekBarX.setProgress(x);
        seekBarY.setProgress(y);
        seekBarRadius.setProgress(radius);


        // Each bar writes its own field and reapplies radius, x, y and color together; moving X to
        // 5 with the others untouched, for example, sends radius 1, x 5, y 1 and black.
        seekBarX.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                x = progress;
                if (current_textsticker != null) {
                    current_textsticker.setTextShadowLayer(radius, x, y, colorShadow);
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The prompt waits until the drag ends, so it shows once per drag rather than on every
            // progress step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (current_textsticker == null) {
                    Toast.makeText(EditActivity.this, "Please select text...", Toast.LENGTH_SHORT).show();
                }
            }
        });


        seekBarY.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                y = progress;
                if (current_textsticker != null) {
                    current_textsticker.setTextShadowLayer(radius, x, y, colorShadow);
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (current_textsticker == null) {
                    Toast.makeText(EditActivity.this, "Please select text...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        seekBarRadius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                radius = progress;
                if (current_textsticker != null) {
                    current_textsticker.setTextShadowLayer(radius, x, y, colorShadow);
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (current_textsticker == null) {
                    Toast.makeText(EditActivity.this, "Please select text...", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // The color slider follows the same pattern as the bars, but shows no prompt when nothing
        // is selected.
        colorSliderShadow.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int color) {
                colorShadow = color;
                if (current_textsticker != null) {
                    current_textsticker.setTextShadowLayer(radius, x, y, colorShadow);
                    stickerView.invalidate();
                }
            }
        });

    }

    public void InitRotateLayout() {

        // Every tab handler in onCreate hides the rotate panel; this method only binds its button,
        // which forwards the tap to the sticker view.
        lay_rotate = findViewById(R.id.lay_rotate);
        bt_rotate_x = findViewById(R.id.bt_rotate_x);

        bt_rotate_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerView.setRotateX();
            }
        });
    }


    /**
     * Marks one of the five text tabs (1 add text, 2 font, 3 color, 4 shadow, 5 gradient) by
     * painting its label white and the other four labels in the normal text color; any other index
     * changes nothing.
     */
    public void setHover(int index) {
        if (index == 1) {
            txt_addtext.setTextColor(getResources().getColor(R.color.white));
            txt_font.setTextColor(getResources().getColor(R.color.textColor));
            txt_color.setTextColor(getResources().getColor(R.color.textColor));
            txt_shadow.setTextColor(getResources().getColor(R.color.textColor));
            txt_gradient.setTextColor(getResources().getColor(R.color.textColor));
        } else if (index == 2) {
            txt_addtext.setTextColor(getResources().getColor(R.color.textColor));
            txt_font.setTextColor(getResources().getColor(R.color.white));
            txt_color.setTextColor(getResources().getColor(R.color.textColor));
            txt_shadow.setTextColor(getResources().getColor(R.color.textColor));
            txt_gradient.setTextColor(getResources().getColor(R.color.textColor));
        } else if (index == 3) {
            txt_addtext.setTextColor(getResources().getColor(R.color.textColor));
            txt_font.setTextColor(getResources().getColor(R.color.textColor));
            txt_color.setTextColor(getResources().getColor(R.color.white));
            txt_shadow.setTextColor(getResources().getColor(R.color.textColor));
            txt_gradient.setTextColor(getResources().getColor(R.color.textColor));
        } else if (index == 4) {
            txt_addtext.setTextColor(getResources().getColor(R.color.textColor));
            txt_font.setTextColor(getResources().getColor(R.color.textColor));
            txt_color.setTextColor(getResources().getColor(R.color.textColor));
            txt_shadow.setTextColor(getResources().getColor(R.color.white));
            txt_gradient.setTextColor(getResources().getColor(R.color.textColor));
        } else if (index == 5) {
            txt_addtext.setTextColor(getResources().getColor(R.color.textColor));
            txt_font.setTextColor(getResources().getColor(R.color.textColor));
            txt_color.setTextColor(getResources().getColor(R.color.textColor));
            txt_shadow.setTextColor(getResources().getColor(R.color.textColor));
            txt_gradient.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Replaces the picker with a new one that turns on cropping with a 1 by 1 ratio, matching the
     * square canvas, and loads the picked image fit-center into the background view. The result
     * and permission callbacks below forward to whichever picker is current.
     */
    private void refreshImagePicker() {
        imagePicker = new ImagePicker(this, null, uri -> {
            try {
                Glide.with(this)
                        .load(uri)
                        .apply(new RequestOptions().fitCenter())
                        .into(img_main);
            } catch (Exception ex) {
                ex.toString();
            }
        });
        imagePicker.setWithImageCrop(1, 1);
    }

    /**
     * Results from the screens the picker starts are passed to the current picker, which then runs
     * its image callback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imagePicker.handleActivityResult(resultCode, requestCode, data);
    }

    /**
     * Permission answers are forwarded to the current picker as well; both forwards need
     * imagePicker to be set already, which onCreate ensures.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        imagePicker.handlePermission(requestCode, grantResults);
    }

    /**
     * Draws a view into a new ARGB_8888 bitmap and returns it, or returns null if anything throws.
     */
    public static Bitmap loadBitmapFromView(View v) {

        try {
            Bitmap b;
            // A view with no measured height is treated as not yet laid out: it is measured, laid
            // out at the origin, and drawn at its measured size. A laid-out view is drawn at its
            // current width and height, with layout repeated at its existing bounds.
            if (v.getMeasuredHeight() <= 0) {
                v.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
                v.draw(c);
                return b;
            } else {
                b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                v.draw(c);
                return b;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into destination. It then either reports the
     * failure or asks the media scanner to index the new file.
     */
    public void saveImg(Bitmap bitmap, String file_name) {
        // Checked again at save time because the folder may have been removed since onCreate
        // created it.
        if (!destination.exists()) {
            destination.mkdirs();
        }
        try {
            // savedPath is set before the file is opened and cleared again if writing fails.
            savedPath = destination.toString() + "/" + file_name;
            FileOutputStream fileOutputStream = new FileOutputStream(savedPath);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
        } catch (FileNotFoundException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
            savedPath = null;
        } catch (IOException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
            savedPath = null;
        }
        if (savedPath == null) {
            // Nothing was saved: the editor stays open and editable, so the work is kept.
            stickerView.setLocked(false);
            Toast.makeText(this, "Image could not be saved", Toast.LENGTH_SHORT).show();
            return;
        }
        // The gallery is only told about a file that was actually written.
        RefreshGallery(savedPath);
    }

    public void RefreshGallery(String path) {
        // From KitKat on, a scan request for the single file is broadcast; older versions get a
        // media-mounted broadcast for the path instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(Uri.fromFile(new File(path)));
            sendBroadcast(mediaScanIntent);
            return;
        }
        File file = new File(path);
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file)));
    }

    /**
     * Chooses BackScreen's route: true just closes this screen, and false opens FinalActivity with
     * the saved path. Each caller sets it right before calling BackScreen.
     */
    boolean IsBack = false;

    /**
     * Replaces the default back behavior with a three-choice dialog, so back never leaves
     * directly. "Yes" leaves without saving. "No" saves the canvas the same way the save button
     * does, then closes the screen instead of opening FinalActivity. "Cancel" keeps editing.
     */
    @Override
    public void onBackPressed() {
        AlertView alert = new AlertView("Quite", "Do you want to quite without save?", AlertStyle.BOTTOM_SHEET);
        alert.addAction(new AlertAction("Yes", AlertActionStyle.DEFAULT, action -> {
            IsBack = true;
            BackScreen();
        }));

        alert.addAction(new AlertAction("No", AlertActionStyle.POSITIVE, action -> {
            stickerView.setLocked(true);

            Bitmap finalBit = loadBitmapFromView(stickerView);

            String file_name = String.valueOf(Calendar.getInstance().getTimeInMillis()).concat(".jpg");
            saveImg(finalBit, file_name);
            // The same failure check as the save button: with savedPath null, the screen stays
            // open and saveImg has already unlocked it.
            if (savedPath == null) {
                return;
            }
            IsBack = true;
            BackScreen();
        }));

        alert.addAction(new AlertAction("Cancel", AlertActionStyle.NEGATIVE, action -> {

        }));
        alert.show(this);
    }

    public void BackScreen() {
        // Reached from the back dialog. Both its "Yes" and "No" choices end up here, "No" only
        // once its save was written.
        if (IsBack) {
            // overridePendingTransition(0, 0) right after finish suppresses the closing animation.
            finish();
            overridePendingTransition(0, 0);
        } else {
            // The saved path travels as the "savePath" extra, and finish removes the editor, so
            // going back from FinalActivity does not return here.
            Intent intent = new Intent(EditActivity.this, FinalActivity.class);
            intent.putExtra("savePath", savedPath);
            startActivity(intent);
            finish();
        }
    }

}
