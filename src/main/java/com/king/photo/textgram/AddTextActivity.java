/*
 * Lets the user type text, style it, and hand it back as a bitmap. onCreate wires a toolbar whose
 * buttons either open one of three mutually exclusive panels (font list, alignment row, shadow
 * sliders) or show a dialog (color picker, language), with the active button marked by its
 * highlighted icon. The stored language preference decides which font list the adapter shows. It
 * also decides, on each tap of the text field, whether the system keyboard or one of five custom
 * keyboards is toggled. The language dialog rewrites that preference and the shared language
 * fields in place, and Done snapshots the styled EditText into AppConstant.textBit before
 * finishing with RESULT_OK.
 */
package com.king.photo.textgram;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.king.photo.textgram.adapter.FontListAdapter;
import com.king.photo.textgram.colorpicker.ColorPickerDialog;
import com.king.photo.textgram.keyboard.ArabicKeyboard;
import com.king.photo.textgram.keyboard.BengaliKeyboard;
import com.king.photo.textgram.keyboard.HindiKeyboard;
import com.king.photo.textgram.keyboard.JapaneseKeyboard;
import com.king.photo.textgram.keyboard.UrduKeyboard;
import com.king.photo.textgram.util.AppConstant;
import com.king.photo.textgram.util.RecyclerItemClickListener;

public class AddTextActivity extends Activity {
	AdView admob_banner_view_bottom;
	AdRequest banner_adRequest;

	// Add edittext
	EditText editText;

	// declare text color button, font button ,alignment button, shadow
	// button ,language button and done button
	ImageView bt_color, bt_font, bt_alignment, bt_shadow, bt_language, bt_done;

	// declare recycler view and array of fonts for the current language
	RecyclerView recycler_view_font;
	/**
	 * Font asset paths for the current language. The adapter displays them and the font-click
	 * handler indexes this same array by list position, so LanguageDialog always replaces it
	 * together with the adapter.
	 */
	String[] currentFontArray;

	/**
	 * Preference file "TextGram" holds the language choice under "selected_language", read in
	 * onCreate and LanguageDialog and written only by the dialog's radio listener.
	 */
	SharedPreferences sharedpreferences;
	/**
	 * current_language is read again by the touch handler on every tap, so a change made in
	 * LanguageDialog takes effect on the next tap without recreating the activity; languageString
	 * is the sample text handed to FontListAdapter.
	 */
	String current_language, languageString;

	// declare text alignment LinearLayout, image view left right center for
	// three type text alignment
	LinearLayout lay_align;
	/**
	 * The three alignment buttons live in lay_align, which bt_alignment shows and hides.
	 */
	ImageView bt_left, bt_center, bt_right;

	// declare shadow level LinearLayout,Seekbar
	LinearLayout lay_shadow;
	/**
	 * The three sliders each drive one field of the shadow and live in lay_shadow, which bt_shadow
	 * shows and hides.
	 */
	SeekBar seekRadius, seekX, seekY;

	/**
	 * Shadow values shared by the three seekbar listeners: each listener overwrites its own field
	 * and reapplies all of them. No shadow is drawn until a seekbar first moves, because
	 * setShadowLayer is only called from those listeners.
	 */
	float radius = 1, x = 10, y = 10;
	/**
	 * Assigned only here, so every shadow the sliders apply is black.
	 */
	int shadowColor = Color.parseColor("#000000");

	// Specify java keyboard for arabic,bengali,hindi,urdu,japanese
	ArabicKeyboard mArabicKeyboard;
	/**
	 * Each custom keyboard is paired with a listener that brings its KeyboardView to the front
	 * when shown; all five pairs are built at the end of onCreate.
	 */
	ArabicKeyboard.OnKeyboardStateChangedListener mArabicKeyboardStateChangeListener;

	BengaliKeyboard mBengaliKeyboard;
	BengaliKeyboard.OnKeyboardStateChangedListener mBengaliKeyboardStateChangeListener;

	HindiKeyboard mHindiKeyboard;
	HindiKeyboard.OnKeyboardStateChangedListener mHindiKeyboardStateChangeListener;

	JapaneseKeyboard mJapaneseKeyboard;
	JapaneseKeyboard.OnKeyboardStateChangedListener mJapaneseKeyboardStateChangeListener;

	UrduKeyboard mUrduKeyboard;
	UrduKeyboard.OnKeyboardStateChangedListener mUrduKeyboardStateChangeListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		try {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.activity_add_text);

			// Runs after setContentView because LoadAd looks up the ad view in the inflated
			// layout.
			LoadAd();
			// Get current selected language from shared preference and store
			// as a String
			sharedpreferences = getSharedPreferences("TextGram",
					Context.MODE_PRIVATE);
			// The default is lowercase "english", but every language test in this class uses
			// equalsIgnoreCase, so it still selects the "English" branches.
			current_language = sharedpreferences.getString("selected_language",
					"english");

			// add listener for edit text
			editText = findViewById(R.id.editText);
			// Decides which keyboard a tap on the text field brings up, based on current_language
			// at the moment of the tap.
			editText.setOnTouchListener(new OnTouchListener() {

				@SuppressWarnings("deprecation")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Stops the parent from taking over the gesture while the finger is down; the
					// permission is given back on release just below.
					v.getParent().requestDisallowInterceptTouchEvent(true);
					if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {

						v.getParent()
								.requestDisallowInterceptTouchEvent(false);

					}
					// Keyboard switching happens only on release. Returning true there consumes
					// the event, so the EditText's own touch handling never sees the release,
					// while every other action falls through with false.
					if (event.getAction() == MotionEvent.ACTION_UP) {

						if (current_language.equalsIgnoreCase("English")) {
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							// Being a toggle, a tap while the system keyboard is up closes it.
							if (imm != null) imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0); 
				            // Asks the window to keep the system keyboard shown when it next gains
				            // focus.
				            getWindow().setSoftInputMode(
									WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

						} else if (current_language.equalsIgnoreCase("Arabic")) {

							// Toggles the Arabic keyboard: hides it if visible, otherwise shows it
							// for this view. In both branches the system keyboard is dismissed
							// first and the window is set to ALWAYS_HIDDEN, so only the custom
							// keyboard can appear.
							if (mArabicKeyboard.isCustomKeyboardVisible()) {
								InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								im.hideSoftInputFromWindow(
										editText.getWindowToken(), 0);
								try {
									getWindow().setSoftInputMode(
											WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
									getWindow().setSoftInputMode(
											WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
									mArabicKeyboard.hideCustomKeyboard();
								} catch (Exception e) {
									e.toString();
								}
							} else {
								InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								im.hideSoftInputFromWindow(
										editText.getWindowToken(), 0);
								try {
									getWindow().setSoftInputMode(
											WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
									getWindow().setSoftInputMode(
											WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
									mArabicKeyboard.showCustomKeyboard(v);
								} catch (Exception e) {
									e.toString();
								}
							}
							// make sure not to bring up normal keyboard
							if (v != null) {
								((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
										.hideSoftInputFromWindow(
												v.getWindowToken(), 0);
							}
						} else if (current_language.equalsIgnoreCase("Bengali")) {

							// Same toggle as the Arabic branch, applied to the Bengali keyboard.
							if (mBengaliKeyboard.isCustomKeyboardVisible()) {
								InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								im.hideSoftInputFromWindow(
										editText.getWindowToken(), 0);
								try {
									getWindow().setSoftInputMode(
											WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
									getWindow().setSoftInputMode(
											WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
									mBengaliKeyboard.hideCustomKeyboard();
								} catch (Exception e) {
									e.toString();
								}
							} else {
								InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								im.hideSoftInputFromWindow(
										editText.getWindowToken(), 0);
								try {
									getWindow().setSoftInputMode(
											WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
									getWindow().setSoftInputMode(
											WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
									mBengaliKeyboard.showCustomKeyboard(v);
								} catch (Exception e) {
									e.toString();
								}
							}
							// make sure not to bring up normal keyboard
							if (v != null) {
								((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
										.hideSoftInputFromWindow(
												v.getWindowToken(), 0);
							}

						} else if (current_language.equalsIgnoreCase("Hindi")) {
							// Same toggle as the Arabic branch, applied to the Hindi keyboard.
							if (mHindiKeyboard.isCustomKeyboardVisible()) {
								InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								im.hideSoftInputFromWindow(
										editText.getWindowToken(), 0);
								try {
									getWindow().setSoftInputMode(
											WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
									getWindow().setSoftInputMode(
											WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
									mHindiKeyboard.hideCustomKeyboard();
								} catch (Exception e) {
									e.toString();
								}
							} else {
								InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								im.hideSoftInputFromWindow(
										editText.getWindowToken(), 0);
								try {
									getWindow().setSoftInputMode(
											WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
									getWindow().setSoftInputMode(
											WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
									mHindiKeyboard.showCustomKeyboard(v);
								} catch (Exception e) {
									e.toString();
								}
							}
							// make sure not to bring up normal keyboard
							if (v != null) {
								((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
										.hideSoftInputFromWindow(
												v.getWindowToken(), 0);
							}
						} else if (current_language
								.equalsIgnoreCase("Japanese")) {
							// Same toggle as the Arabic branch, applied to the Japanese keyboard.
							if (mJapaneseKeyboard.isCustomKeyboardVisible()) {
								InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								im.hideSoftInputFromWindow(
										editText.getWindowToken(), 0);
								try {
									getWindow().setSoftInputMode(
											WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
									getWindow().setSoftInputMode(
											WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
									mJapaneseKeyboard.hideCustomKeyboard();
								} catch (Exception e) {
									e.toString();
								}
							} else {
								InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								im.hideSoftInputFromWindow(
										editText.getWindowToken(), 0);
								try {
									getWindow().setSoftInputMode(
											WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
									getWindow().setSoftInputMode(
											WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
									mJapaneseKeyboard.showCustomKeyboard(v);
								} catch (Exception e) {
									e.toString();
								}
							}
							// make sure not to bring up normal keyboard
							if (v != null) {
								((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
										.hideSoftInputFromWindow(
												v.getWindowToken(), 0);
							}

						} else if (current_language.equalsIgnoreCase("Urdu")) {

							// Same toggle as the Arabic branch, applied to the Urdu keyboard. Any
							// other language value leaves the keyboards untouched but still
							// consumes the release.
							if (mUrduKeyboard.isCustomKeyboardVisible()) {
								InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								im.hideSoftInputFromWindow(
										editText.getWindowToken(), 0);
								try {
									getWindow().setSoftInputMode(
											WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
									getWindow().setSoftInputMode(
											WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
									mUrduKeyboard.hideCustomKeyboard();
								} catch (Exception e) {
									e.toString();
								}
							} else {
								InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								im.hideSoftInputFromWindow(
										editText.getWindowToken(), 0);
								try {
									getWindow().setSoftInputMode(
											WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
									getWindow().setSoftInputMode(
											WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
									mUrduKeyboard.showCustomKeyboard(v);
								} catch (Exception e) {
									e.toString();
								}
							}
							// make sure not to bring up normal keyboard
							if (v != null) {
								((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
										.hideSoftInputFromWindow(
												v.getWindowToken(), 0);
							}
						}

						return true;
					} else {
						return false;
					}
				}
			});

			// initialize text color button, font button ,alignment button
			// ,language button and done button
			bt_color = findViewById(R.id.bt_color);
			// These views are looked up before their listeners are set; the listeners reach
			// recycler_view_font, lay_align and lay_shadow only when clicked, after onCreate has
			// assigned them further down.
			bt_font = findViewById(R.id.bt_font);
			bt_alignment = findViewById(R.id.bt_alignment);
			bt_shadow = findViewById(R.id.bt_shadow);
			bt_language = findViewById(R.id.bt_language);

			// bt_color is Set on click listener, when user click on button it
			// shows a color picker to choose text color
			// and all other button's image is set to its default appearance
			bt_color.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Color opens a dialog rather than a panel, so all three panels are closed
					// first and only the color icon is highlighted.
					recycler_view_font.setVisibility(View.GONE);
					lay_align.setVisibility(View.GONE);
					lay_shadow.setVisibility(View.GONE);
					bt_color.setImageResource(R.drawable.color_h);
					bt_font.setImageResource(R.drawable.font);
					bt_alignment.setImageResource(R.drawable.alignment);
					bt_shadow.setImageResource(R.drawable.shadow);
					bt_language.setImageResource(R.drawable.language);

					showColorPickerDialog();
				}
			});

			// bt_font is Set on click listener, when user click on button it
			// shows all font list to choose user font option
			// and all other button's image is set to its default appearance
			bt_font.setOnClickListener(new OnClickListener() {
				@SuppressWarnings("deprecation")
				public void onClick(View v) {
					bt_color.setImageResource(R.drawable.color);
					bt_font.setImageResource(R.drawable.font_h);
					bt_alignment.setImageResource(R.drawable.alignment);
					bt_shadow.setImageResource(R.drawable.shadow);
					bt_language.setImageResource(R.drawable.language);
					lay_align.setVisibility(View.GONE);
					lay_shadow.setVisibility(View.GONE);
					// Tapping Font a second time closes the list and drops the highlight, so the
					// button works as a toggle; Alignment and Shadow below follow the same
					// pattern.
					if (recycler_view_font.getVisibility() == View.GONE) {
						recycler_view_font.setVisibility(View.VISIBLE);
					} else {
						recycler_view_font.setVisibility(View.GONE);
						bt_font.setImageResource(R.drawable.font);
					}
				}
			});

			// bt_alignment is Set on click listener, when user click on button
			// it shows all aligment list to choose user aligment option
			// and all other button's image is set to its default appearance
			bt_alignment.setOnClickListener(new OnClickListener() {
				@SuppressWarnings("deprecation")
				public void onClick(View v) {
					bt_color.setImageResource(R.drawable.color);
					bt_font.setImageResource(R.drawable.font);
					bt_alignment.setImageResource(R.drawable.alignment_h);
					bt_shadow.setImageResource(R.drawable.shadow);
					bt_language.setImageResource(R.drawable.language);
					recycler_view_font.setVisibility(View.GONE);
					lay_shadow.setVisibility(View.GONE);

					// Opening the alignment row has already closed the font list and shadow panel
					// above, so at most one panel is visible at a time.
					if (lay_align.getVisibility() == View.GONE) {
						lay_align.setVisibility(View.VISIBLE);
					} else {
						lay_align.setVisibility(View.GONE);
						bt_alignment.setImageResource(R.drawable.alignment);
					}
				}
			});

			// bt_shadow is Set on click listener, when user click on button it
			// shows all shadow option to user for setting shadow for text
			// and all other button's image is set to its default appearance
			bt_shadow.setOnClickListener(new OnClickListener() {
				@SuppressWarnings("deprecation")
				public void onClick(View v) {
					bt_color.setImageResource(R.drawable.color);
					bt_font.setImageResource(R.drawable.font);
					bt_alignment.setImageResource(R.drawable.alignment);
					bt_shadow.setImageResource(R.drawable.shadow_h);
					bt_language.setImageResource(R.drawable.language);
					lay_align.setVisibility(View.GONE);
					recycler_view_font.setVisibility(View.GONE);

					// The sliders keep their positions while hidden, so reopening the panel
					// continues from the last shadow values.
					if (lay_shadow.getVisibility() == View.GONE) {
						lay_shadow.setVisibility(View.VISIBLE);
					} else {
						lay_shadow.setVisibility(View.GONE);
						bt_shadow.setImageResource(R.drawable.shadow);
					}
				}
			});

			// bt_language is Set on click listener, when user click on button it
			// shows language dialog to select language for setting text
			// and all other button's image is set to its default appearance
			bt_language.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					bt_color.setImageResource(R.drawable.color);
					bt_font.setImageResource(R.drawable.font);
					bt_alignment.setImageResource(R.drawable.alignment);
					bt_shadow.setImageResource(R.drawable.shadow);
					// The language icon keeps its highlight after the dialog opens; nothing in
					// this class resets it.
					bt_language.setImageResource(R.drawable.language_h);

					LanguageDialog();
				}
			});

			// bt_done is Set on click listener, when user click on button it
			// stores the text as a bitmap and finishes the activity with
			// RESULT_OK
			bt_done = findViewById(R.id.bt_done);
			bt_done.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent returnIntent = new Intent();
					// The result is set before finish, and the bitmap is placed in the static
					// AppConstant.textBit rather than in the intent, so the caller reads it from
					// there once this activity closes.
					setResult(RESULT_OK, returnIntent);
					// textIntoBitmap leaves the EditText non-focusable and cursorless, which is
					// acceptable only because finish follows at once.
					AppConstant.textBit = textIntoBitmap();
					finish();
				}
			});

			// set recycler view to display font
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
					this, LinearLayoutManager.HORIZONTAL, false);
			// Fonts scroll in a single horizontal row.
			recycler_view_font = findViewById(R.id.recycler_view_font);
			recycler_view_font.setLayoutManager(linearLayoutManager);

			// Picks the sample text and font array for the stored language. If the stored value
			// matches none of the six names, both fields stay null.
			if (current_language.equalsIgnoreCase("English")) {
				languageString = "ABC";
				currentFontArray = AppConstant.fontArray;
			} else if (current_language.equalsIgnoreCase("Hindi")) {
				languageString = getResources().getString(R.string.hindi);
				currentFontArray = AppConstant.hindiFontArray;
			} else if (current_language.equalsIgnoreCase("Urdu")) {
				languageString = getResources().getString(R.string.urdu);
				currentFontArray = AppConstant.urduFontArray;
			} else if (current_language.equalsIgnoreCase("Bengali")) {
				languageString = getResources().getString(R.string.bengali);
				currentFontArray = AppConstant.bengaliFontArray;
			} else if (current_language.equalsIgnoreCase("Arabic")) {
				languageString = getResources().getString(R.string.arabic);
				currentFontArray = AppConstant.arabicFontArray;
			} else if (current_language.equalsIgnoreCase("Japanese")) {
				languageString = getResources().getString(R.string.japanese);
				currentFontArray = AppConstant.japaneseFontArray;
			}

			// The adapter receives the same array that the click handler below indexes, so
			// position n in the list is always font currentFontArray[n].
			FontListAdapter mAdapter = new FontListAdapter(AddTextActivity.this,
					currentFontArray, languageString);
			recycler_view_font.setAdapter(mAdapter);
			// implement setOnItemClickListener event on item view.
			recycler_view_font.addOnItemTouchListener(new RecyclerItemClickListener(
					this, recycler_view_font,
					new RecyclerItemClickListener.OnItemClickListener() {
						@Override
						public void onItemClick(View view, int position) {
							// Reads the field at click time, so after LanguageDialog swaps the
							// array and adapter the new fonts are used. Each click loads the
							// typeface from assets again.
							Typeface typeface = Typeface.createFromAsset(
									getAssets(), currentFontArray[position]);
							editText.setTypeface(typeface);
						}

						@Override
						public void onItemLongClick(View view, int position) {
						}
					}));

			lay_shadow = findViewById(R.id.lay_shadow);
			seekRadius = findViewById(R.id.seekRadius);
			seekX = findViewById(R.id.seekX);
			seekY = findViewById(R.id.seekY);

			// Apply setProgressChanged listener to get Progress seekBar value
			seekRadius
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							try {
								// Example: dragging the radius bar to 5 before touching the others
								// applies setShadowLayer(5, 10, 10, black), because x and y still
								// hold their initial values of 10. A radius of 0 removes the
								// shadow.
								radius = progress;
								editText.setShadowLayer(radius, x, y,
										shadowColor);
							} catch (Exception e) {
								e.toString();
							}
						}

						public void onStartTrackingTouch(SeekBar seekBar) {
						}

						public void onStopTrackingTouch(SeekBar seekBar) {
						}
					});

			// add setOnSeekBarChangeListener listener to get Progress seekBar
			// value
			seekX.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// Moving X to 0 with the other values unchanged gives setShadowLayer(1, 0, 10,
					// black), a shadow directly below the text.
					x = progress;
					editText.setShadowLayer(radius, x, y, shadowColor);
				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});

			// add setOnSeekBarChangeListener listener to get Progress seekBar
			// value
			seekY.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					try {
						// Same update pattern as X, for the vertical offset.
						y = progress;
						editText.setShadowLayer(radius, x, y, shadowColor);
					} catch (Exception e) {
						e.toString();
					}
				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});

			// Assigned after the tab listeners that toggle it, which is fine because those run
			// only on click.
			lay_align = findViewById(R.id.lay_align);
			bt_left = findViewById(R.id.bt_left);
			bt_center = findViewById(R.id.bt_center);
			bt_right = findViewById(R.id.bt_right);

			// bt_left is set onChange listener to change text into left
			// alignment
			bt_left.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Gravity moves the text inside the EditText's own box, and that box is what
					// textIntoBitmap captures.
					editText.setGravity(Gravity.LEFT);
				}
			});

			// bt_center is set onChange listener to change text into center
			// alignment
			bt_center.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					editText.setGravity(Gravity.CENTER);
				}
			});

			// bt_right is set onChange listener to change text into right
			// alignment
			bt_right.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					editText.setGravity(Gravity.RIGHT);
				}
			});

			// implement arabic keyboard listener for show and hide keyboard
			mArabicKeyboardStateChangeListener = new ArabicKeyboard.OnKeyboardStateChangedListener() {
				@Override
				public void OnDisplay(View v, KeyboardView keyboardLayout) {
					// Raises the keyboard view above its siblings so it is not drawn behind other
					// parts of the layout.
					keyboardLayout.bringToFront();
				}

				@Override
				public void OnHide(KeyboardView keyboardLayout) {
				}
			};
			// Each keyboard gets the activity, the id of its KeyboardView in the layout, and its
			// state listener.
			mArabicKeyboard = new ArabicKeyboard(this,
					R.id.keyboardviewArabic,
					mArabicKeyboardStateChangeListener);

			// implement bengali keyboard listener for show and hide keyboard
			mBengaliKeyboardStateChangeListener = new BengaliKeyboard.OnKeyboardStateChangedListener() {
				@Override
				public void OnDisplay(View v, KeyboardView keyboardLayout) {
					keyboardLayout.bringToFront();
				}

				@Override
				public void OnHide(KeyboardView keyboardLayout) {
				}
			};
			mBengaliKeyboard = new BengaliKeyboard(this,
					R.id.keyboardviewBengali,
					mBengaliKeyboardStateChangeListener);

			// implement hindi keyboard listener for show and hide keyboard
			mHindiKeyboardStateChangeListener = new HindiKeyboard.OnKeyboardStateChangedListener() {
				@Override
				public void OnDisplay(View v, KeyboardView keyboardLayout) {
					keyboardLayout.bringToFront();
				}

				@Override
				public void OnHide(KeyboardView keyboardLayout) {
				}
			};
			mHindiKeyboard = new HindiKeyboard(this,
					R.id.keyboardviewHindi,
					mHindiKeyboardStateChangeListener);

			// implement japanese keyboard listener for show and hide keyboard
			mJapaneseKeyboardStateChangeListener = new JapaneseKeyboard.OnKeyboardStateChangedListener() {
				@Override
				public void OnDisplay(View v, KeyboardView keyboardLayout) {
					keyboardLayout.bringToFront();
				}

				@Override
				public void OnHide(KeyboardView keyboardLayout) {
				}
			};
			mJapaneseKeyboard = new JapaneseKeyboard(this,
					R.id.keyboardviewJapanese,
					mJapaneseKeyboardStateChangeListener);

			// implement urdu keyboard listener for show and hide keyboard
			mUrduKeyboardStateChangeListener = new UrduKeyboard.OnKeyboardStateChangedListener() {
				@Override
				public void OnDisplay(View v, KeyboardView keyboardLayout) {
					keyboardLayout.bringToFront();
				}

				@Override
				public void OnHide(KeyboardView keyboardLayout) {
				}
			};
			mUrduKeyboard = new UrduKeyboard(this,
					R.id.keyboardviewUrdu,
					mUrduKeyboardStateChangeListener);

		} catch (Exception e) {
			e.toString();
		}
	}

	// implement AdBaner which is on bottom of layout
	private void LoadAd() {
		// The ad view must exist in activity_add_text, or this lookup returns null.
		admob_banner_view_bottom = findViewById(R.id.main_adView_bottom);
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view_bottom.loadAd(banner_adRequest);
	}

	/**
	 * Method to display language dialog to change language of editor, we use
	 * preference to store current language and declared custom dialog box for
	 * language
	 */
	public void LanguageDialog() {
		// A titleless dialog on a transparent style, built anew on each call.
		final Dialog dialog = new Dialog(AddTextActivity.this,
				R.style.TransparentBackground);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_select_language);
		// Re-read here because the preference, not the field, is treated as the source of truth
		// when the dialog opens.
		current_language = sharedpreferences.getString("selected_language",
				"English");

		RadioGroup myRadioGroup = dialog
				.findViewById(R.id.myRadioGroup);
		RadioButton rb_eng = dialog.findViewById(R.id.rb_eng);
		RadioButton rb_hindi = dialog.findViewById(R.id.rb_hindi);
		RadioButton rb_urdu = dialog.findViewById(R.id.rb_urdu);
		RadioButton rb_bengali = dialog
				.findViewById(R.id.rb_bengali);
		RadioButton rb_arabic = dialog
				.findViewById(R.id.rb_arabic);
		RadioButton rb_japanese = dialog
				.findViewById(R.id.rb_japanese);

		if (current_language.equalsIgnoreCase("English")) {
			// The matching button is checked before the change listener is attached, so
			// pre-selecting the current language writes nothing.
			rb_eng.setChecked(true);
		} else if (current_language.equalsIgnoreCase("Hindi")) {
			rb_hindi.setChecked(true);
		} else if (current_language.equalsIgnoreCase("Urdu")) {
			rb_urdu.setChecked(true);
		} else if (current_language.equalsIgnoreCase("Bengali")) {
			rb_bengali.setChecked(true);
		} else if (current_language.equalsIgnoreCase("Arabic")) {
			rb_arabic.setChecked(true);
		} else if (current_language.equalsIgnoreCase("Japanese")) {
			rb_japanese.setChecked(true);
		}

		myRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup radioGroup,
							int checkedId) {
						// Each branch updates the preference, current_language, sample text and
						// font array together, keeping the touch handler, font list and font-click
						// handler in step.
						SharedPreferences.Editor editor = sharedpreferences
								.edit();
						if (checkedId == R.id.rb_eng) {
							editor.putString("selected_language", "English");
							current_language = "English";
							languageString = "ABC";
							currentFontArray = AppConstant.fontArray;
						} else if (checkedId == R.id.rb_hindi) {
							editor.putString("selected_language", "Hindi");
							current_language = "Hindi";
							languageString = getResources().getString(
									R.string.hindi);
							currentFontArray = AppConstant.hindiFontArray;
						} else if (checkedId == R.id.rb_urdu) {
							editor.putString("selected_language", "Urdu");
							current_language = "Urdu";
							languageString = getResources().getString(
									R.string.urdu);
							currentFontArray = AppConstant.urduFontArray;
						} else if (checkedId == R.id.rb_bengali) {
							editor.putString("selected_language", "Bengali");
							current_language = "Bengali";
							languageString = getResources().getString(
									R.string.bengali);
							currentFontArray = AppConstant.bengaliFontArray;
						} else if (checkedId == R.id.rb_arabic) {
							editor.putString("selected_language", "Arabic");
							current_language = "Arabic";
							languageString = getResources().getString(
									R.string.arabic);
							currentFontArray = AppConstant.arabicFontArray;
						} else if (checkedId == R.id.rb_japanese) {
							editor.putString("selected_language", "Japanese");
							current_language = "Japanese";
							languageString = getResources().getString(
									R.string.japanese);
							currentFontArray = AppConstant.japaneseFontArray;
						}

						// A fresh adapter replaces the old one so the list shows the new
						// language's fonts with matching positions.
						FontListAdapter mAdapter = new FontListAdapter(
								AddTextActivity.this, currentFontArray,
								languageString);
						recycler_view_font.setAdapter(mAdapter);
						// commit writes synchronously, so the choice is already stored when
						// onCreate or this dialog next reads it.
						editor.commit();
					}
				});

		dialog.show();
	}

	// show color dialog to select color for text
	private void showColorPickerDialog() {

		// The picker opens on white whatever the text's current color is.
		new ColorPickerDialog(this, Color.WHITE,
				new ColorPickerDialog.OnColorSelectedListener() {

					public void onColorSelected(int color) {
						editText.setTextColor(color);
						// The color icon stays highlighted from the click until a color is chosen,
						// then drops back here.
						bt_color.setImageResource(R.drawable.color);
					}
				}).show();

	}

	// method to convert text into bitmap
	public Bitmap textIntoBitmap() {
		// copy the edit text's drawing cache into a bitmap
		editText.setFocusable(false);
		// Removing focus, background and cursor leaves only the styled text and its shadow in the
		// snapshot.
		editText.setBackgroundColor(Color.TRANSPARENT);
		editText.setCursorVisible(false);
		editText.setDrawingCacheEnabled(true);
		editText.buildDrawingCache();
		// The bitmap is made while the cache is still enabled, because disabling it on the next
		// line releases the cache.
		Bitmap image = Bitmap.createBitmap(editText.getDrawingCache());
		editText.setDrawingCacheEnabled(false);
		return image;
	}

	// if user click on android softkey back button then if keyboard is visible
	// it will hide ,else default back behaviour
	@Override
	public void onBackPressed() {
		try {
			// Each press hides the first visible custom keyboard, checked in this fixed order, and
			// normal back handling runs only when none is visible.
			if (mArabicKeyboard.isCustomKeyboardVisible())
				mArabicKeyboard.hideCustomKeyboard();
			else if (mBengaliKeyboard.isCustomKeyboardVisible())
				mBengaliKeyboard.hideCustomKeyboard();
			else if (mHindiKeyboard.isCustomKeyboardVisible())
				mHindiKeyboard.hideCustomKeyboard();
			else if (mJapaneseKeyboard.isCustomKeyboardVisible())
				mJapaneseKeyboard.hideCustomKeyboard();
			else if (mUrduKeyboard.isCustomKeyboardVisible())
				mUrduKeyboard.hideCustomKeyboard();
			else
				super.onBackPressed();
		} catch (Exception e) {
			e.toString();
		}
	}
}
