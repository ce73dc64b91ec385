/*
 * Lets the user build a square picture: a background image, with text and image stickers arranged
 * on a sticker view over it, which is then captured and written to a JPEG file. The background
 * comes first from the static fields of SelectBackgroundActivity, and the user can then replace it
 * from a bundled asset list or from an image picked and cropped from the gallery. Three bottom
 * panels (text styling, sticker picker, background) are switched by the toolbar buttons and by
 * sticker clicks, and every switch hides the other two panels and moves the highlighted border to
 * the matching icon. current_textsticker is shared state: the text dialog, the edit icon and the
 * sticker click listener all read or set it. Saving locks the sticker view, draws it into a
 * bitmap, writes that bitmap through saveImg, asks the media scanner to index the file and then
 * opens FinalActivity with the path, or stays on the screen when the write fails.
 */
package com.king.photo.textgram;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Layout;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.irozon.alertview.AlertActionStyle;
import com.irozon.alertview.AlertStyle;
import com.irozon.alertview.AlertView;
import com.irozon.alertview.objects.AlertAction;
import com.king.photo.textgram.adapter.BgListAdapter;
import com.king.photo.textgram.fragment.FragmentColor;
import com.king.photo.textgram.fragment.FragmentComicSticker;
import com.king.photo.textgram.fragment.FragmentEmojiSticker;
import com.king.photo.textgram.fragment.FragmentFont;
import com.king.photo.textgram.fragment.FragmentFunnySticker;
import com.king.photo.textgram.fragment.FragmentGradient;
import com.king.photo.textgram.fragment.FragmentLoveSticker;
import com.king.photo.textgram.fragment.FragmentShadow;
import com.king.photo.textgram.fragment.FragmentTextSticker;
import com.king.photo.textgram.util.RecyclerItemClickListener;
import com.myhexaville.smartimagepicker.ImagePicker;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.thekhaeng.pushdownanim.PushDownAnim;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerIconEvent;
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

/**
 * Holds every view reference the panels need, plus the picker and the save state. Most fields are
 * assigned only inside onCreate or the Bind methods it calls, so no handler may run before
 * onCreate has finished.
 */
public class NewEditActivity extends AppCompatActivity {

    // TextSticker
    public static TextSticker current_textsticker;
    /**
     * The canvas that owns every sticker, and the view that gets captured on save. Like
     * current_textsticker above it, it is public static, so it can be reached without a reference
     * to this activity, and it is reassigned each time onCreate runs.
     */
    public static StickerView stickerView;

    // Root Layout
    RelativeLayout lay_main, rl_gallery;
    /**
     * img_main shows the background image, and all three background sources (the previous screen,
     * the asset list and the gallery picker) load into it. img_back and img_save are the two
     * toolbar buttons that share one click listener.
     */
    ImageView img_save, img_back, img_main;

    // Animation
    Animation slideUp, slideDown;

    // Add Sticker and Text Layout
    LinearLayout bt_text, bt_sticker, bt_background, lay_text_edit, lay_sticker_edit, lay_background, lay_adjust;
    /**
     * These icons sit inside the three toolbar buttons. Their background drawable is the only sign
     * of which panel is active: the selector border marks the active icon, and the normal border
     * marks the others.
     */
    ImageView img_text, img_sticker, img_background;
    // TabLayout TabList
    public String[] tabText = {"Fonts", "Color", "Shadow", "Gradient"};
    /**
     * Tab titles are taken by index, so tabSticker[i] labels the page added at index i in
     * BindStickerEditLayout, and the same holds for tabText in BindTextEditLayout.
     */
    public String[] tabSticker = {"Love", "Emoji", "Funny", "Text", "Comic"};
    public String[] tabAdjust = {"Brightness", "Contrass", "Hue", "Saturation"};

    // BackGround Images
    RecyclerView recycler_view_background;
    /**
     * Replaced by refreshImagePicker, both in onCreate and on each gallery tap. onActivityResult
     * and onRequestPermissionsResult forward to whichever instance is current.
     */
    private ImagePicker imagePicker;
    /**
     * Asset file names under "Background", filled by BindBackgroundLayout. A list position maps
     * straight to an index here, for both the adapter and the click handler.
     */
    String[] bgList = null;

    // Screen size
    int widthScreen, heightScreen;
    // Save Image
    File destination;
    /**
     * Full path of the most recent save attempt. saveImg sets it before writing and sets it back
     * to null when the write throws, and both save flows test it for null to decide whether to
     * leave the screen.
     */
    String savedPath;

    /**
     * Builds the whole editor. The body sits in one try block, so an exception thrown partway
     * through is only printed, and the screen keeps whatever was bound before the failure.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_new_edit);
            // Built here too, so a pick or permission result that reaches a screen Android built
            // again while the picker was open still has a picker to handle it.
            refreshImagePicker();

            // Initializing Animation Class
            slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down);
            slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);

            // Screen size (widthScreen, heightScreen)
            Display display = getWindowManager().getDefaultDisplay();
            // Only the width is used for sizing below, so the canvas is square whatever the
            // screen's aspect ratio.
            widthScreen = display.getWidth();
            heightScreen = display.getHeight();

            // Initializing Root Layout and ImageView
            lay_main = findViewById(R.id.lay_main);
            img_main = findViewById(R.id.img_main);

            stickerView = findViewById(R.id.sticker_view);
            // No sticker is selected on a fresh screen, so the edit icon and the text dialog's
            // edit mode have nothing to act on until a text sticker is clicked or created.
            current_textsticker = null;

            // The sticker view, its container and the background image all get the same square of
            // widthScreen - 20 pixels; a screen 1080 pixels wide gives 1060 x 1060. The params are
            // changed in place before the first layout pass, so the new sizes take effect when the
            // views are first laid out.
            ViewGroup.LayoutParams params = stickerView.getLayoutParams();
            params.width = (widthScreen - 20);
            params.height = (widthScreen - 20);

            ViewGroup.LayoutParams mainParams = lay_main.getLayoutParams();
            mainParams.width = (widthScreen - 20);
            mainParams.height = (widthScreen - 20);

            ViewGroup.LayoutParams imageParams = img_main.getLayoutParams();
            imageParams.width = (widthScreen - 20);
            imageParams.height = (widthScreen - 20);

            // set default Background Image
            if (SelectBackgroundActivity.imgUri != null) {
                Glide.with(NewEditActivity.this).load(SelectBackgroundActivity.imgUri).apply(new RequestOptions().fitCenter()).into(img_main);
            } else {
                img_main.setImageBitmap(SelectBackgroundActivity.bgBit);
            }

            // Binding Add Text, Sticker, Background Layout
            bt_text = findViewById(R.id.bt_text);
            bt_sticker = findViewById(R.id.bt_sticker);
            bt_background = findViewById(R.id.bt_background);

            img_text = findViewById(R.id.img_text);
            img_sticker = findViewById(R.id.img_sticker);
            img_background = findViewById(R.id.img_background);

            // Opens the dialog with empty text, which puts it in add mode. All three panels are
            // hidden here, and the text panel only opens once the dialog confirms a non-empty
            // text.
            bt_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    DialogAddText("");

                    lay_text_edit.setVisibility(View.GONE);
                    lay_background.setVisibility(View.GONE);
                    lay_sticker_edit.setVisibility(View.GONE);
                    img_text.setBackgroundResource(R.drawable.circle_selector_border_bg);
                    img_sticker.setBackgroundResource(R.drawable.circle_normal_border_bg);
                    img_background.setBackgroundResource(R.drawable.circle_normal_border_bg);

                }
            });

            bt_sticker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The slide-up animation plays only when the panel is hidden, so tapping the
                    // button again while the panel is open does not replay it.
                    if (lay_sticker_edit.getVisibility() == View.GONE) {
                        lay_sticker_edit.startAnimation(slideUp);
                        lay_sticker_edit.setVisibility(View.VISIBLE);
                    }
                    lay_text_edit.setVisibility(View.GONE);
                    lay_background.setVisibility(View.GONE);


                    img_text.setBackgroundResource(R.drawable.circle_normal_border_bg);
                    img_sticker.setBackgroundResource(R.drawable.circle_selector_border_bg);
                    img_background.setBackgroundResource(R.drawable.circle_normal_border_bg);

                }
            });

            bt_background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same pattern as the sticker button: animate in only from GONE, then hide the
                    // other two panels and move the highlight to the background icon.
                    if (lay_background.getVisibility() == View.GONE) {
                        lay_background.startAnimation(slideUp);
                        lay_background.setVisibility(View.VISIBLE);
                    }
                    lay_text_edit.setVisibility(View.GONE);
                    lay_sticker_edit.setVisibility(View.GONE);

                    img_text.setBackgroundResource(R.drawable.circle_normal_border_bg);
                    img_sticker.setBackgroundResource(R.drawable.circle_normal_border_bg);
                    img_background.setBackgroundResource(R.drawable.circle_selector_border_bg);

                }
            });

            // Bind Layout Sticker
            DefineStickerView();

            // Bind Text Edit
            BindTextEditLayout();

            // Bind Sticker Edit
            BindStickerEditLayout();

            // Background Layout
            BindBackgroundLayout();

            // SetUp BackAndSave Button
            img_back = findViewById(R.id.img_back);
            img_save = findViewById(R.id.img_save);
            // One listener serves both buttons and tells them apart by view id. The push-down
            // animation shrinks each button by a fixed 10 dp while it is pressed.
            PushDownAnim.setPushDownAnimTo(img_back, img_save).setScale(PushDownAnim.MODE_STATIC_DP, 10.0f).setDurationPush(50).setDurationRelease(125).setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR).setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.img_back) {
                        onBackPressed();
                    }

                    if (v.getId() == R.id.img_save) {
                        AlertView alert = new AlertView("Save", "Do you want to save this work?", AlertStyle.BOTTOM_SHEET);
                        alert.addAction(new AlertAction("Yes", AlertActionStyle.DEFAULT, action -> {

                            // Locked before capture so the stickers cannot be moved while the
                            // bitmap is drawn; saveImg releases the lock only if the write fails,
                            // as the activity finishes right after a save.
                            stickerView.setLocked(true);
                            // The bitmap has the sticker view's size and holds only what that view
                            // draws.
                            Bitmap bitmap = loadBitmapFromView(stickerView);
                            // The file name is the current epoch time in milliseconds followed by
                            // ".jpg".
                            String saveFileName = String.valueOf(Calendar.getInstance().getTimeInMillis()) + ".jpg";
                            saveImg(bitmap, saveFileName);
                            if (savedPath == null) {
                                return;
                            }

                            // Next Option
                            Intent intent = new Intent(NewEditActivity.this, FinalActivity.class);
                            // saveImg leaves savedPath null when writing failed.
                            intent.putExtra("savePath", savedPath);
                            startActivity(intent);
                            finish();
                        }));
                        // "No" only dismisses the sheet, and the canvas stays unlocked and
                        // editable.
                        alert.addAction(new AlertAction("No", AlertActionStyle.NEGATIVE, action -> {

                        }));
                        alert.show(NewEditActivity.this);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the sticker view four corner icons (delete, zoom, flip horizontally and edit text),
     * each with its own position code, and registers the listener that keeps current_textsticker
     * and the panels in step with sticker clicks.
     */
    public void DefineStickerView() {
        // currently you can config your own icons and icon event
        Drawable drawableClose = ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp);
        BitmapStickerIcon BitmapStickerIconClose = new BitmapStickerIcon(drawableClose, 0);
        BitmapStickerIconClose.setIconEvent(new DeleteIconEvent());

        Drawable drawableZoom = ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp);
        BitmapStickerIcon BitmapStickerIconZoom = new BitmapStickerIcon(drawableZoom, 3);
        BitmapStickerIconZoom.setIconEvent(new ZoomIconEvent());

        Drawable drawableFlip = ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp);
        BitmapStickerIcon BitmapStickerIconFlip = new BitmapStickerIcon(drawableFlip, 1);
        BitmapStickerIconFlip.setIconEvent(new FlipHorizontallyEvent());

        Drawable drawableTextEdit = ContextCompat.getDrawable(this, R.drawable.ic_edit);
        BitmapStickerIcon BitmapStickerIconEdit = new BitmapStickerIcon(drawableTextEdit, 2);
        // The edit icon acts on touch-up only. It reopens the dialog with the selected sticker's
        // current text, and that non-empty text puts the dialog in edit mode; with no text sticker
        // selected, nothing happens.
        BitmapStickerIconEdit.setIconEvent(new StickerIconEvent() {
            @Override
            public void onActionDown(StickerView stickerView, MotionEvent event) {
            }

            @Override
            public void onActionMove(StickerView stickerView, MotionEvent event) {
            }

            @Override
            public void onActionUp(StickerView stickerView, MotionEvent event) {

                if (current_textsticker != null) {
                    String textdata = current_textsticker.getText().toString();
                    DialogAddText(textdata);
                }
            }
        });

        // add Sticker View
        stickerView.setIcons(Arrays.asList(BitmapStickerIconClose, BitmapStickerIconZoom, BitmapStickerIconFlip, BitmapStickerIconEdit));

        // Only onStickerClicked changes any state; every other callback just writes a debug log
        // line.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                Log.d("", "onStickerAdded");
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                // A clicked text sticker becomes the target of the edit icon and the styling
                // panel, and the text panel opens. Clicking any other kind of sticker clears the
                // target, closes all three panels and removes the highlight from all three icons.
                if (sticker instanceof TextSticker) {
                    current_textsticker = (TextSticker) sticker;
                    if (lay_text_edit.getVisibility() == View.GONE) {
                        lay_text_edit.startAnimation(slideUp);
                        lay_text_edit.setVisibility(View.VISIBLE);
                    }
                    lay_background.setVisibility(View.GONE);
                    lay_sticker_edit.setVisibility(View.GONE);
                    img_text.setBackgroundResource(R.drawable.circle_selector_border_bg);
                    img_sticker.setBackgroundResource(R.drawable.circle_normal_border_bg);
                    img_background.setBackgroundResource(R.drawable.circle_normal_border_bg);

                } else {
                    current_textsticker = null;
                    lay_text_edit.setVisibility(View.GONE);
                    lay_background.setVisibility(View.GONE);
                    lay_sticker_edit.setVisibility(View.GONE);
                    img_text.setBackgroundResource(R.drawable.circle_normal_border_bg);
                    img_sticker.setBackgroundResource(R.drawable.circle_normal_border_bg);
                    img_background.setBackgroundResource(R.drawable.circle_normal_border_bg);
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

        // Unlocked, so stickers can be dragged and scaled until a save locks the view. Constrained
        // mode is the sticker view's setting that limits how far stickers can be moved around
        // inside it.
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
    }

    /**
     * Builds the four text-styling tabs as fragment pages in a pager driven by the tab strip. Page
     * i is titled tabText[i]. Any exception is only printed, which would leave the pager without
     * an adapter.
     */
    public void BindTextEditLayout() {
        try {
            lay_text_edit = findViewById(R.id.lay_text_edit);
            ViewPager viewpager = findViewById(R.id.viewpager_text);
            SmartTabLayout viewPagerTab = findViewById(R.id.tablayoyt_text);

            FragmentPagerItems pages = new FragmentPagerItems(this);
            pages.add(0, FragmentPagerItem.of(tabText[0], FragmentFont.class));
            pages.add(1, FragmentPagerItem.of(tabText[1], FragmentColor.class));
            pages.add(2, FragmentPagerItem.of(tabText[2], FragmentShadow.class));
            pages.add(3, FragmentPagerItem.of(tabText[3], FragmentGradient.class));

            FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
            viewpager.setAdapter(adapter);
            viewPagerTab.setViewPager(viewpager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the background panel: a gallery tile that opens the picker, and a horizontal list of
     * images bundled under assets/Background.
     */
    public void BindBackgroundLayout() {
        lay_background = findViewById(R.id.lay_background);

        rl_gallery = findViewById(R.id.rl_gallery);
        // The picker is rebuilt before each choice, so the result always goes to a fresh callback
        // that loads the picked image into img_main.
        rl_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new picker is built on every tap, and the result callback loads into img_main.
                refreshImagePicker();
                imagePicker.choosePicture(false);
            }
        });

        recycler_view_background = findViewById(R.id.recycler_view_background);
        recycler_view_background.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // A tap at a position opens "Background/" + bgList[position] from assets and decodes it.
        // The decoded bitmap replaces whatever img_main showed, including an image loaded from a
        // URI.
        recycler_view_background.addOnItemTouchListener(new RecyclerItemClickListener(NewEditActivity.this, recycler_view_background, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    AssetManager assetManager = getAssets();
                    InputStream inputStreamThumb = assetManager.open("Background/" + bgList[position]);
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStreamThumb);
                    inputStreamThumb.close();
                    img_main.setImageBitmap(bitmap);

                } catch (Exception e) {
                    // On failure the exception is only turned into a string and dropped, so the
                    // current background stays as it was.
                    e.toString();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));


        // Get All Background Images
        try {
            // The file list is read before the adapter is attached, and taps cannot reach the
            // click handler until the adapter has items to show.
            bgList = getAssets().list("Background");
        } catch (Exception e) {
            e.toString();
        }

        BgListAdapter adapter = new BgListAdapter(NewEditActivity.this, bgList);
        recycler_view_background.setAdapter(adapter);
    }

    /**
     * Same construction as BindTextEditLayout, but with five sticker category pages titled from
     * tabSticker in the same order.
     */
    public void BindStickerEditLayout() {
        try {
            lay_sticker_edit = findViewById(R.id.lay_sticker_edit);
            ViewPager viewpager = findViewById(R.id.viewpager_sticker);
            SmartTabLayout viewPagerTab = findViewById(R.id.tablayoyt_sticker);

            FragmentPagerItems pages = new FragmentPagerItems(this);
            pages.add(0, FragmentPagerItem.of(tabSticker[0], FragmentLoveSticker.class));
            pages.add(1, FragmentPagerItem.of(tabSticker[1], FragmentEmojiSticker.class));
            pages.add(2, FragmentPagerItem.of(tabSticker[2], FragmentFunnySticker.class));
            pages.add(3, FragmentPagerItem.of(tabSticker[3], FragmentTextSticker.class));
            pages.add(4, FragmentPagerItem.of(tabSticker[4], FragmentComicSticker.class));

            FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
            viewpager.setAdapter(adapter);
            viewPagerTab.setViewPager(viewpager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a picker bound to this activity with no fragment. Its callback loads the chosen URI
     * into img_main, scaled to fit. The 1:1 crop matches the square canvas set up in onCreate.
     */
    private void refreshImagePicker() {
        imagePicker = new ImagePicker(this, /* fragment */ null, imageUri -> {

            try {
                Glide.with(this).load(imageUri).apply(new RequestOptions().fitCenter()).into(img_main);


            } catch (Exception e) {
                e.toString();
            }
        });
        imagePicker.setWithImageCrop(1, 1);
    }

    /**
     * Every activity result is forwarded to the current picker, without filtering by request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imagePicker.handleActivityResult(resultCode, requestCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        imagePicker.handlePermission(requestCode, grantResults);
    }

    /**
     * Shows a full-window dialog with no title for entering text. Called with "" it adds a new
     * text sticker; called with existing text (from the edit icon) it replaces the text of
     * current_textsticker.
     */
    public void DialogAddText(String textdata) {
        // custom dialog
        final Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_text);
        // set the custom dialog components - text and button
        Button conform_btn = dialog.findViewById(R.id.conform_btn);
        final EditText editText = dialog.findViewById(R.id.editText);
        editText.setText(textdata);

        // Edit mode is fixed when the dialog opens, from whether the initial text was empty.
        final boolean is_edit = !textdata.equalsIgnoreCase("");
        conform_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String text = editText.getText().toString();
                    // A blank entry shows a toast and changes no sticker.
                    if (text != null && !text.equalsIgnoreCase("")) {
                        if (is_edit) {
                            current_textsticker.setText(text);
                            stickerView.invalidate();
                        } else {
                            // A new sticker starts with white, centered text, is sized to its text
                            // by resizeText, and is added to the canvas. It then becomes
                            // current_textsticker, so the styling tabs act on it right away.
                            TextSticker sticker = new TextSticker(NewEditActivity.this);
                            sticker.setText(text);
                            sticker.setTextColor(Color.WHITE);
                            sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                            sticker.resizeText();
                            stickerView.addSticker(sticker);
                            current_textsticker = sticker;
                        }
                        // Clears the field after confirming, whether a sticker was added or
                        // edited.
                        editText.setText("");

                        // ON Add And Edit Call Text Sticker
                        if (lay_text_edit.getVisibility() == View.GONE) {
                            lay_text_edit.startAnimation(slideUp);
                            lay_text_edit.setVisibility(View.VISIBLE);
                        }
                        lay_background.setVisibility(View.GONE);
                        lay_sticker_edit.setVisibility(View.GONE);
                        img_text.setBackgroundResource(R.drawable.circle_selector_border_bg);
                        img_sticker.setBackgroundResource(R.drawable.circle_normal_border_bg);
                        img_background.setBackgroundResource(R.drawable.circle_normal_border_bg);

                        dialog.dismiss();


                    } else {
                        Toast.makeText(NewEditActivity.this, "Please enter text...", Toast.LENGTH_SHORT).show();
                    }
                } catch (ActivityNotFoundException anfe) {
                    anfe.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Draws a view into a new ARGB_8888 bitmap. A view that has never been measured is measured
     * and laid out at the origin first; otherwise its current size and position are used. Any
     * exception is printed and null is returned.
     */
    public static Bitmap loadBitmapFromView(View v) {
        try {

            if (v.getMeasuredHeight() <= 0) {
                v.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
                v.draw(c);
                return b;
            } else {
                // For a 1060 x 1060 sticker view this creates a 1060 x 1060 bitmap, and the layout
                // call re-applies the same bounds the view already has.
                Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                v.draw(c);
                return b;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into a folder named after the app_name string at the
     * root of external storage, creating the folder when it is missing. On failure it clears
     * savedPath, unlocks the canvas and shows a toast; on success it hands the path to
     * RefreshGallery.
     */
    public void saveImg(Bitmap bitmap, String saveFileName) {

        destination = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));
        if (!destination.exists()) {
            destination.mkdirs();
        }
        try {

            // Set before the stream is opened and cleared again when the write throws.
            savedPath = destination.toString() + "/" + saveFileName;

            FileOutputStream out = new FileOutputStream(savedPath);
            BufferedOutputStream bos = new BufferedOutputStream(out);

            // The buffered stream is flushed and then closed, so the whole JPEG reaches the file
            // before the media scan is requested.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();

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
        // Runs only once the write succeeded.
        RefreshGallery(savedPath);
    }

    /**
     * Asks the system to index the saved file so it shows up in gallery apps. From KitKat on, a
     * scan broadcast for that single file is sent; on older releases a media-mounted broadcast is
     * sent with the file's URI.
     */
    public void RefreshGallery(String savedPath) {
        // Tell the media scanner about the new file so that it is immediately available to the user.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File f = new File(savedPath);
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
        } else {
            File f = new File(savedPath);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(f)));
        }
    }

    /**
     * Replaces the default back action with a three-choice bottom sheet; the back toolbar button
     * also ends up here.
     */
    @Override
    public void onBackPressed() {
        // "Yes" quits without saving, "No" saves to a timestamped file and quits once it is
        // written, and "Cancel" stays on the screen.
        AlertView alert = new AlertView("Quite", "Do you want to quite without save?", AlertStyle.BOTTOM_SHEET);
        alert.addAction(new AlertAction("Yes", AlertActionStyle.DEFAULT, action -> {
            // The exit animation is turned off so the screen closes at once.
            finish();
            overridePendingTransition(0, 0);
        }));
        alert.addAction(new AlertAction("No", AlertActionStyle.POSITIVE, action -> {
            // Locked before capture, as in the save button flow, and unlocked only if the write
            // fails, since the activity finishes next.
            stickerView.setLocked(true);
            // Uses the same capture, file naming and savedPath check as the save button, but
            // finishes without opening FinalActivity.
            saveImg(loadBitmapFromView(stickerView), String.valueOf(Calendar.getInstance().getTimeInMillis()) + ".jpg");
            if (savedPath == null) {
                return;
            }
            finish();
            overridePendingTransition(0, 0);
        }));
        // "Cancel" only dismisses the sheet.
        alert.addAction(new AlertAction("Cancel", AlertActionStyle.NEGATIVE, action -> {
        }));
        alert.show(this);
    }
}
