/*
 * Runs a text-art editor: the user types text and styles one preview view with a font, colour,
 * shader texture, preset shadow style, custom shadow, curve, letter spacing and size, then saves
 * the rendered preview as a cropped PNG and returns its path. onCreate finds the views, builds the
 * font list, shader grid, style list and colour palette, and attaches listener objects constructed
 * with this activity, which call back into methods such as applyCurve, applyShadow and
 * applyLetterSpacing. Extras on the launching intent choose the orientation and override drawable
 * resources. On save, the preview view itself is kept in the static savedPreview, so a later
 * launch with the restore flag copies its settings back.
 */
package com.km.textartlib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.km.colorpickerview.dialog.ColorPickerDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public class TextArtLibActivity extends Activity {
    GridView colorGrid;
    Button styleButton;
    ListView styleList;
    View styleContainer;
    String[] styleNames;
    int[] styleIds;
    boolean showStyles = false;
    /**
     * Static, so it is shared by every instance and outlives the activity; loadPhoto replaces it
     * only when a photo resource id is passed, otherwise an earlier bitmap is shown again.
     */
    public static Bitmap photoBitmap;
    int photoResId;
    EditText inputText;
    TextView candyTab;
    TextView hotMetalTab;
    TextView textTab;
    private ArrayList fontNames;
    boolean[] checkedFonts;
    HashMap fontPaths;
    Context context;
    ListView fontList;
    Button fontsButton;
    Button formatButton;
    Button shaderButton;
    InputMethodManager inputMethodManager;
    int selectedColorIndex = 0;
    Button colorButton;
    LinearLayout tabHost;
    /**
     * Holds a reference to the preview view of the last successful save (set in saveArt), not a
     * copy; restoreSavedArt reads its text, colour, shadow, spacing, size, shader and typeface.
     */
    public static TextArtLibTextArtView savedPreview;
    private boolean restoreSaved;
    private ImageView backButton;
    private ImageView saveButton;
    GridView shaderGrid;
    ArrayList shaderIds;
    private ShaderAdapter shaderAdapter;
    private View shaderPage;
    private View container;
    /**
     * Value 1 selects the candy array in loadShaderIds, matching the candy tab that setupTabs
     * highlights first.
     */
    final int defaultShaderType = 1;

    View formatLayout;
    SeekBar spacingSeekBar;
    private SeekBar radiusSeekBar;
    private SeekBar distanceXSeekBar;
    private SeekBar distanceYSeekBar;
    private SeekBar curveSeekBar;

    private LinearLayout mainLayout;

    /**
     * Upper bound of the letter-spacing seek bar on API 21 and above.
     */
    int spacingMax = 15;
    boolean showFonts = true;
    boolean showShaders = false;
    private int savedTextColor;
    private Typeface fontTypeface;
    private SeekBar textSizeSeekBar;
    private Intent intent;
    private LinearLayout fontSizeLayout;
    boolean isLandscape;

    /**
     * Child index at which setupTabs inserts the shader page into the container.
     */
    final int initialTab = 0;
    boolean fromListItem;

    int initialSpacing = 0;
    final int defaultCurveStep = 1;
    final int maxCurveAngle = 360;
    final int minCurveAngle = -360;
    float curveCircleRadig1 = 0;
    float curveCircleRadig2 = 0;
    float curveCircleHeight = 0;
    float curveCircleWidth = 0;

    /**
     * Replaced in onCreate by any text the layout gives the input field; applyInputText shows this
     * value on the preview.
     */
    String defaultText = "Hello!!!";
    int defaultCurve = 360;

    private String[] fontNameArray;
    private String[] fontPathArray;

    /**
     * These six resource ids hold library defaults; applyIntentStyle replaces them with values
     * from intent extras when present.
     */
    int uploadTabBackground = R.drawable.text_art_lib_upper_tab;
    int selectedTabBackground = R.drawable.text_art_lib_sub_tab_selected_background;
    int bottomIconBackground = R.drawable.text_art_lib_bg_bottomicons;
    int tickmarkIcon = R.drawable.text_art_lib_ic_tickmark;
    int listNormalBackground = R.drawable.text_art_lib_listview_normal;
    int listSelectedBackground = R.drawable.text_art_lib_listview_selected;
    public TextArtLibTextArtView previewView;

    /**
     * Display.getSize is missing on very old platforms, so a NoSuchMethodError falls back to the
     * older getWidth and getHeight calls.
     */
    @Deprecated
    @SuppressLint("NewApi")
    private static Point displaySize(Display d) {
        final Point size = new Point();
        try {
            d.getSize(size);
        } catch (NoSuchMethodError e2) {
            size.x = d.getWidth();
            size.y = d.getHeight();
        }
        return size;
    }

    /**
     * Crops transparent borders, then writes a PNG to the TextArt folder of external storage.
     * savedPath is cleared first and set only after the write finishes, so saveArt can tell
     * failure (null) from success.
     */
    private void saveBitmap(Bitmap bm) {
        Bitmap tempBitmap = bm;
        tempBitmap = cropTransparent(tempBitmap);
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/TextArt/");
        myDir.mkdirs();
        // The name uses the current time in milliseconds, so only a second save within the same
        // millisecond reuses a name; the exists check then deletes the older file.
        String fname = "MyArt_" + System.currentTimeMillis() + ".png";
        File file = new File(myDir, fname);
        if (file.exists())
            file.delete();
        savedPath = null;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 90 has no effect on the output.
            tempBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            savedPath = file.getPath();
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Finds the bounding box of all pixels whose whole ARGB value is not 0 and copies that region.
     * Example: a 100×50 bitmap whose only non-zero pixels are (10,5) and (20,15) gives a box from
     * x 10 to 20 and y 5 to 15, so an 11×11 crop at (10,5). Every pixel is read with getPixel, so
     * cost grows with width × height.
     */
    private static Bitmap cropTransparent(Bitmap source) {
        int minimumAlpha = 0;
        int maximumX = 0;
        int maximumY = 0;
        int minimumX = source.getWidth();
        int minimumY = source.getHeight();

        for (int x = 0; x < source.getWidth(); x++) {
            for (int y = 0; y < source.getHeight(); y++) {
                if (source.getPixel(x, y) != minimumAlpha) {
                    if (minimumY > y) minimumY = y;
                    if (maximumY < y) maximumY = y;
                    if (minimumX > x) minimumX = x;
                    if (maximumX < x) maximumX = x;
                }
            }
        }

        // With no non-zero pixel, maximumX stays 0 and minimumX stays the width, so tx is 1 −
        // width, which is never positive, and the source is returned unchanged.
        int tx = maximumX - minimumX + 1;
        int ty = maximumY - minimumY + 1;

        if ((tx > 0) && (ty > 0)) {
            return Bitmap.createBitmap(source, minimumX, minimumY, tx, ty);
        } else {
            return source;
        }
    }

    private String savedPath;

    /**
     * Reads drawable ids from intent extras, each falling back to a library default, and applies
     * them to the buttons, tabs, input field and all six seek bars. It runs after setupTabs and
     * setupSeekBars in onCreate because it touches candyTab and every seek bar.
     */
    private void applyIntentStyle() {
        uploadTabBackground = intent.getIntExtra(IntentExtras.UPPER_TAB,
                R.drawable.text_art_lib_upper_tab);
        selectedTabBackground = intent.getIntExtra(
                IntentExtras.SUB_TAB_SELECTED_BG,
                R.drawable.text_art_lib_sub_tab_selected_background);
        backButton.setImageResource((intent.getIntExtra(IntentExtras.BACK_BUTTON,
                R.drawable.text_art_lib_selector_back)));
        saveButton.setImageResource((intent.getIntExtra(IntentExtras.SAVE_BUTTON,
                R.drawable.text_art_lib_buttondone)));
        fontSizeLayout.setBackgroundResource((intent.getIntExtra(IntentExtras.FONT_SIZE_BG,
                R.drawable.text_art_lib_bg_fontsize_txtart)));
        bottomIconBackground = intent.getIntExtra(IntentExtras.BOTTOM_ICONS_BG,
                R.drawable.text_art_lib_bg_bottomicons);
        inputText.setBackgroundResource(intent.getIntExtra(IntentExtras.INPUT_TEXT_BG,
                R.drawable.text_art_lib_inputtextfield));
        tickmarkIcon = intent.getIntExtra(IntentExtras.TICKMARK,
                R.drawable.text_art_lib_ic_tickmark);
        listNormalBackground = intent.getIntExtra(IntentExtras.LIST_NORMAL_BG,
                R.drawable.text_art_lib_listview_normal);
        listSelectedBackground = intent.getIntExtra(IntentExtras.LIST_SELECTED_BG,
                R.drawable.text_art_lib_listview_selected);
        formatButton.setBackgroundResource(uploadTabBackground);
        shaderButton.setBackgroundResource(bottomIconBackground);
        colorButton.setBackgroundResource(bottomIconBackground);
        styleButton.setBackgroundResource(bottomIconBackground);
        fontsButton.setBackgroundResource(bottomIconBackground);
        candyTab.setBackgroundResource(selectedTabBackground);
        int thumbStyle = intent.getIntExtra(IntentExtras.THUMB,
                R.drawable.text_art_lib_thumb);
        int progressStyle = intent.getIntExtra(IntentExtras.PROGRESS,
                R.drawable.text_art_lib_progress);
        textSizeSeekBar.setThumb(getResources().getDrawable(thumbStyle));
        curveSeekBar.setThumb(getResources().getDrawable(thumbStyle));
        spacingSeekBar.setThumb(getResources().getDrawable(thumbStyle));
        radiusSeekBar.setThumb(getResources().getDrawable(thumbStyle));
        distanceXSeekBar.setThumb(getResources().getDrawable(thumbStyle));
        distanceYSeekBar.setThumb(getResources().getDrawable(thumbStyle));
        textSizeSeekBar.setProgressDrawable(getResources().getDrawable(progressStyle));
        curveSeekBar.setProgressDrawable(getResources().getDrawable(progressStyle));
        spacingSeekBar.setProgressDrawable(getResources().getDrawable(progressStyle));
        radiusSeekBar.setProgressDrawable(getResources().getDrawable(progressStyle));
        distanceXSeekBar.setProgressDrawable(getResources().getDrawable(progressStyle));
        distanceYSeekBar.setProgressDrawable(getResources().getDrawable(progressStyle));
        // This extra defaults to 0 and only a positive id is applied, so without it the layout
        // keeps its own background.
        int mainLayoutBackground = intent.getIntExtra(IntentExtras.MAIN_LAYOUT_BG, 0);
        if (mainLayoutBackground > 0)
            mainLayout.setBackgroundResource(mainLayoutBackground);
    }

    /**
     * Copies every setting of the saved preview onto the new preview and moves the seek bars to
     * match. Shadow getters need API 16 and letter spacing needs API 21, hence the version checks.
     * Does nothing when either view is null.
     */
    private void restoreSavedArt() {
        if (savedPreview != null && previewView != null) {
            inputText.setText(savedPreview.getText());
            previewView.setText(savedPreview.getText());
            applyCurve(savedPreview.getCurvingAngle());
            int textcolor = savedPreview.getCurrentTextColor();
            previewView.getPaint().setColor(textcolor);
            previewView.setTextColor(textcolor);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
            {
                applyShadow(savedPreview.getShadowRadius(), savedPreview.getShadowDx(), savedPreview.getShadowDy(), savedPreview.getShadowColor());
                // Float values are cut to int for the seek bars (a 1.5 radius shows as 1), and
                // setProgress clamps to 0..25, so a negative offset such as the −3 of preset 1
                // shows as 0.
                radiusSeekBar.setProgress((int) savedPreview.getShadowRadius());
                distanceXSeekBar.setProgress((int) savedPreview.getShadowDx());
                distanceYSeekBar.setProgress((int) savedPreview.getShadowDy());
            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            {
                applyLetterSpacing(savedPreview.getLetterSpacing());
                spacingSeekBar.setProgress((int) savedPreview.getLetterSpacing());
            }
            previewView.setTextSize(savedPreview.getTextSizeSeekBarValue());
            previewView.getPaint().setShader(savedPreview.getPaint().getShader());
            previewView.setTypeface(savedPreview.getTypeface());
            previewView.invalidate();
            textSizeSeekBar.setProgress(savedPreview.getTextSizeSeekBarValue());
            // With a zero angle the curve bar stays at the midpoint 360 set in setupSeekBars.
            if (savedPreview.getCurvingAngle() != 0)
                curveSeekBar.setProgress(savedPreview.getCurveseekbarvalue());
        }
    }

    /**
     * Rebuilds shaderIds from a typed array: 1 is candy, 2 hot metal, 3 text, any other value
     * falls back to candy. Missing entries default to candy1. The list is sorted by integer
     * resource id, so grid order follows id values rather than array order. setupShaderGrid must
     * run afterwards to bind the new list.
     */
    final void loadShaderIds(int currentshadertype) {
        shaderIds = new ArrayList();
        TypedArray imgs;

        switch (currentshadertype) {
            case 1:
                imgs = getResources().obtainTypedArray(R.array.image_ids_candy);
                break;
            case 2:
                imgs = getResources().obtainTypedArray(R.array.image_ids_hot_metal);
                break;
            case 3:
                imgs = getResources().obtainTypedArray(R.array.image_ids_text);
                break;
            default:
                imgs = getResources().obtainTypedArray(R.array.image_ids_candy);
        }
        for (int i = 0; i < imgs.length(); i++) {
            shaderIds.add(imgs.getResourceId(i, R.drawable.candy1));
        }
        Collections.sort(shaderIds);
        // A TypedArray must be recycled once read; nothing may use imgs after this.
        imgs.recycle();
    }

    /**
     * Configures the curve, spacing and three shadow seek bars found inside formatLayout, which
     * must be assigned first, and attaches a listener constructed with this activity to each
     * enabled bar.
     */
    private void setupSeekBars() {
        curveSeekBar = (SeekBar) formatLayout.findViewById(R.id.seekbar_curve);
        // The range 0..720 is twice 360, so the starting progress of 360 puts the thumb at the
        // midpoint, matching the ±360 bounds in minCurveAngle and maxCurveAngle.
        curveSeekBar.setMax(360 * 2);
        curveSeekBar.setProgress(360);
        curveSeekBar.setOnSeekBarChangeListener(new CurveSeekListener(this));
        spacingSeekBar = (SeekBar) formatLayout.findViewById(R.id.seekbar_spacing);
        // Letter spacing needs API 21; below that the title and bar are hidden and no listener is
        // attached.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            // Evaluates to spacingMax, 15.
            spacingSeekBar.setMax((spacingMax + 0) / 1);
            spacingSeekBar.setOnSeekBarChangeListener(new SpacingSeekListener(this));
        } else {
            formatLayout.findViewById(R.id.textView_spacing_title).setVisibility(View.GONE);
            formatLayout.findViewById(R.id.seekbar_spacing).setVisibility(View.GONE);
        }
        radiusSeekBar = (SeekBar) formatLayout.findViewById(R.id.seekbar_radius);
        // Shadow radius and both offsets share the range 0..25.
        radiusSeekBar.setMax(25);
        distanceXSeekBar = (SeekBar) formatLayout.findViewById(R.id.seekbar_distance_x);
        distanceXSeekBar.setMax(25);
        distanceYSeekBar = (SeekBar) formatLayout.findViewById(R.id.seekbar_distance_y);
        distanceYSeekBar.setMax(25);
        radiusSeekBar.setOnSeekBarChangeListener(new RadiusSeekListener(this));
        distanceXSeekBar.setOnSeekBarChangeListener(new DistanceXSeekListener(this));
        distanceYSeekBar.setOnSeekBarChangeListener(new DistanceYSeekListener(this));
    }

    int defaultIndex = 0;

    /**
     * Maps a preset index to a shadow radius and x/y offset, always using shadowColor. There are
     * seven cases, 0 to 6, the same count as styleIds. Example: index 5 gives radius 7, dx 5, dy
     * 9. Any other index falls back to the index 0 shadow.
     */
    private void applyShadowPreset(int presetIndex) {
        switch (presetIndex) {
            case 0:
                previewView.setShadowLayer(1.5f, 3, 3, shadowColor);
                break;
            case 1:
                previewView.setShadowLayer(1.5f, 3, -3, shadowColor);
                break;
            case 2:
                previewView.setShadowLayer(10.0f, 0, 0, shadowColor);
                break;
            case 3:
                previewView.setShadowLayer(15.0f, 0, 0, shadowColor);
                break;
            case 4:
                previewView.setShadowLayer(2.0f, 0, 0, shadowColor);
                break;
            case 5:
                previewView.setShadowLayer(7.0f, 5, 9, shadowColor);
                break;
            case 6:
                previewView.setShadowLayer(20.0f, 0, 0, shadowColor);
                break;
            default:
                previewView.setShadowLayer(1.5f, 3, 3, shadowColor);
                break;
        }
    }

    /**
     * Called from onCreate only when an intent exists; the later setText in onCreate happens after
     * this, so the watcher sees it.
     */
    private void setupTextWatcher() {
        inputText.addTextChangedListener(new InputTextWatcher(this));
    }

    private void setupColorGrid() {
        ColorAdapter colorAdapter = new ColorAdapter(this, this);
        colorGrid.setAdapter(colorAdapter);
        colorGrid.setOnItemClickListener(new ColorItemClickListener(this));
    }

    /**
     * A positive PHOTO_RES_ID renders a new screen-sized tiled bitmap. If rendering fails (null)
     * and no earlier bitmap exists, the image view is left untouched.
     */
    private void loadPhoto() {
        if (photoResId > 0) photoBitmap = renderTiledBitmap(photoResId);
        if (photoBitmap != null) {
            final ImageView photoView = (ImageView) findViewById(R.id.imageview_photo);
            photoView.setImageBitmap(photoBitmap);
        }
    }

    private void setupClickListeners() {
        colorButton.setOnClickListener(new ColorButtonListener(this));
        fontsButton.setOnClickListener(new FontsButtonListener(this));
        shaderButton.setOnClickListener(new ShaderButtonListener(this));
        styleButton.setOnClickListener(new StyleButtonListener(this));
        formatButton.setOnClickListener(new FormatButtonListener(this));
    }

    /**
     * Builds the sorted list of usable font names. Paths come from FontMap.load; in an English
     * locale the two string arrays add or override name→path pairs by matching index, so font_path
     * must have at least as many entries as font_names.
     */
    private void loadFonts() {
        fontNames = new ArrayList();
        fontPaths = new HashMap();
        fontPaths = FontMap.load();
        if (Locale.getDefault().getLanguage().equals("en")) {
            fontNameArray = context.getResources().getStringArray(R.array.font_names);
            fontPathArray = context.getResources().getStringArray(R.array.font_path);
            for (int i = 0; i < fontNameArray.length; i++) {
                fontPaths.put(fontNameArray[i], fontPathArray[i]);
            }
        }
        Set fontPathKeySet = fontPaths.keySet();
        Iterator iterator = fontPathKeySet.iterator();
        while (iterator.hasNext()) {
            String font = (String) iterator.next();
            String fontPath = (String) fontPaths.get(font);
            // Skips five names, compared without case, and any font whose path is null or empty.
            if (!font.equalsIgnoreCase("3Dumb") && !font.equalsIgnoreCase("AndroidClock-Large Regular") && !font.equalsIgnoreCase("MIUI EX Bold") && !font.equalsIgnoreCase("MIUI EX Light") && !font.equalsIgnoreCase("MIUI EX Normal") && !TextUtils.isEmpty(fontPath)) {
                fontNames.add(font);
            }
        }
        // Natural String order, which is case-sensitive. checkedFonts gets one flag per listed
        // name, so it is sized only after filtering.
        Collections.sort(fontNames);
        checkedFonts = new boolean[fontNames.size()];

    }

    /**
     * Must run after loadFonts; the stored font index must lie in 0..fontNames.size()−1, or
     * marking checkedFonts throws. The same index scrolls the list to the selected font.
     */
    private void setupFontList() {
        checkedFonts[FontPrefs.getFontIndex(context)] = true;
        FontAdapter fontAdapter = new FontAdapter(this, context,
                R.layout.lib_spinner_row, fontNames, true, fontPaths);
        fontList.setAdapter(fontAdapter);
        fontList.setSelection(FontPrefs.getFontIndex(context));
    }

    /**
     * Shows defaultText, not the current input field content, and redraws.
     */
    final void applyInputText() {
        previewView.setText(defaultText);
        previewView.invalidate();
    }

    /**
     * Finds the three shader tabs and, only on the first call, inflates the shader page,
     * highlights the candy tab, loads candy shaders and inserts the page at initialTab filling the
     * container. Tab listeners are attached on every call.
     */
    private void setupTabs() {
        candyTab = ((TextView) findViewById(R.id.candyTab));
        hotMetalTab = ((TextView) findViewById(R.id.hotMetalTab));
        textTab = ((TextView) findViewById(R.id.textTab));
        if (shaderPage == null) {
            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            shaderPage = inflater.inflate(R.layout.lib_page, null);
            shaderGrid = (GridView) shaderPage.findViewById(R.id.gridShader);
            candyTab.setBackgroundResource(selectedTabBackground);
            loadShaderIds(defaultShaderType);
            setupShaderGrid();
            container = findViewById(R.id.container);
            ((ViewGroup) container).addView(shaderPage, initialTab, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        candyTab.setOnClickListener(new CandyTabListener(this));
        hotMetalTab.setOnClickListener(new HotMetalTabListener(this));
        textTab.setOnClickListener(new TextTabListener(this));
    }

    /**
     * Creates a new adapter over the current shaderIds, so it must follow each loadShaderIds call
     * for the grid to show the new list.
     */
    final void setupShaderGrid() {
        shaderAdapter = new ShaderAdapter(this, this, shaderIds);
        shaderGrid.setAdapter(shaderAdapter);
        shaderGrid.setOnItemClickListener(new ShaderItemClickListener(this));
    }

    private void setupStyleList() {
        // styleIds and styleNames are parallel arrays: entry i of one pairs with entry i of the
        // other, so both must keep the same length and order.
        styleIds = new int[]{R.style.soft_shadow,
                R.style.soft_shadow_below,
                R.style.glowing_text1,
                R.style.glowing_text2,
                R.style.spooky_text1,
                R.style.spooky_text2,
                R.style.outer_shadow};

        styleNames = new String[]{getString(R.string.soft_shadow),
                getString(R.string.soft_shadow_below),
                getString(R.string.glowing_text_1),
                getString(R.string.glowing_text_2),
                getString(R.string.spooky_text_1),
                getString(R.string.spooky_text_2),
                getString(R.string.outer_shadow)};

        StyleAdapter styleAdapter = new StyleAdapter(this, this);
        styleList.setAdapter(styleAdapter);
        styleList.setOnItemClickListener(new StyleItemClickListener(this));
    }

    String[] colorHexes = {
            "#e91d62", "#e91d62", "#9b27b0", "#3e50b4", "#2095f2", "#019587", "#4baf4f", "#fdc006", "#6FEE0F"};
    /**
     * Opaque green in ARGB, used by every shadow preset.
     */
    int shadowColor = 0xFF00FF00;

    /**
     * Builds colorHexes.length + 1 swatches (10 here) into the colour row, first clearing what is
     * there. View id 0 is the palette icon; id i from 1 up shows colorHexes[i − 1], for example id
     * 3 shows "#9b27b0". Ids are what tell the shared click listener which swatch was tapped.
     */
    private void setupColorPalette() {
        int size = (int) getResources().getDimension(R.dimen.color_view_size);
        LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout_color);
        if (layout != null) {
            layout.removeAllViewsInLayout();
        }
        for (int i = 0; i < colorHexes.length + 1; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // setMargins takes raw pixels, so these margins do not scale with screen density.
            params.setMargins(5, 5, 5, 5);
            ImageView view = new ImageView(this);
            view.setLayoutParams(params);
            if (i == 0) {
                view.setImageResource(R.drawable.text_art_lib_selector_color_pallete);
            } else {
                view.setBackgroundColor(Color.parseColor(colorHexes[i - 1]));
            }
            view.setId(i);
            view.setOnClickListener(new PaletteClickListener(this));
            layout.addView(view);
        }
    }

    /**
     * Draws a bitmap resource tiled in both directions over a screen-sized ARGB_8888 bitmap. The
     * resource must be a BitmapDrawable or the cast fails. At 1080×1920 this is 1080 × 1920 × 4 =
     * 8,294,400 bytes; running out of memory shows a toast and returns null.
     */
    protected Bitmap renderTiledBitmap(int drawableID) {
        final WindowManager window = (WindowManager) getSystemService(WINDOW_SERVICE);
        Point point = displaySize(window.getDefaultDisplay());
        int screenwidth = point.x;
        int screenheight = point.y;
        Rect bitmapBounds = new Rect(0, 0, screenwidth, screenheight);
        Bitmap bitmap;
        Drawable bitmapDrawable = ((BitmapDrawable) getResources().getDrawable(drawableID));
        ((BitmapDrawable) bitmapDrawable).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        try {
            bitmap = Bitmap.createBitmap(bitmapBounds.width(), bitmapBounds.height(), Config.ARGB_8888);
        } catch (OutOfMemoryError error) {
            Toast.makeText(context, getString(R.string.msg_low_memory_on_TextArtActivity), Toast.LENGTH_SHORT).show();
            return null;
        }
        Canvas canvas = new Canvas(bitmap);
        bitmapDrawable.setBounds(bitmapBounds);
        bitmapDrawable.draw(canvas);
        return bitmap;
    }

    /**
     * Opens the picker at the text colour stored in FontPrefs; the OK listener is given the dialog
     * so it can read the chosen colour.
     */
    public void showTextColorPicker() {
        final ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, FontPrefs.getTextColor(this));
        colorPickerDialog.setTitle(getString(R.string.pick_a_color));
        colorPickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), new ColorPickPositiveListener(this, colorPickerDialog));
        colorPickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel), new ColorPickNegativeListener(this));
        colorPickerDialog.show();
    }

    /**
     * On platforms below API 21 spacing is ignored, but the view is still redrawn.
     */
    public void applyLetterSpacing(float spacing) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            previewView.setLetterSpacing(spacing);
        }
        previewView.invalidate();
    }

    public void applyShadow(float radius, float dx, float dy, int color) {
        previewView.setShadowLayer(radius, dx, dy, color);
        previewView.invalidate();
    }

    /**
     * Same as the text picker but starts at the stored background colour and uses the background
     * listeners.
     */
    public void showBackgroundColorPicker() {
        final ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, FontPrefs.getBackgroundColor(context));
        colorPickerDialog.setTitle(getString(R.string.pick_a_color));
        colorPickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), new BgColorPositiveListener(this, colorPickerDialog));
        colorPickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel), new BgColorNegativeListener(this));
        colorPickerDialog.show();
    }

    /**
     * Lets classes outside this one apply a preset, since applyShadowPreset is private.
     */
    protected void applyShadowPresetIndex(int presetIndex) {
        applyShadowPreset(presetIndex);
    }

    /**
     * Sets the preview's curving angle and redraws; restoreSavedArt also uses it to reapply a
     * saved angle.
     */
    public void applyCurve(int degree) {
        previewView.setCurvingAngle(degree);
        previewView.invalidate();
    }

    @Override
    public void onBackPressed() {
        onClickBack(null);
    }

    /**
     * Also serves as the back button's click handler; v is unused, so onBackPressed passes null. A
     * launch from a list item returns RESULT_CANCELED with the flag so the caller can tell;
     * otherwise finish leaves the default cancelled result with no data.
     */
    public void onClickBack(View v) {
        if (fromListItem) {
            Intent intent = new Intent();
            intent.putExtra("IS_LIST_ITEM_SELECTED", fromListItem);
            setResult(RESULT_CANCELED, intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must come before setContentView, which would otherwise throw when the feature is
        // requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        intent = getIntent();
        isLandscape = intent.getBooleanExtra(IntentExtras.IS_LANDSCAPE, false);
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.lib_activity_text_art);
        context = this;
        inputText = (EditText) findViewById(R.id.editText);
        String dummyTxt = inputText.getText().toString();
        // toString never returns null, so only a non-empty layout text replaces the built-in
        // default.
        if (dummyTxt != null && dummyTxt.length() > 0) defaultText = dummyTxt;
        if (intent != null) {
            photoResId = intent.getIntExtra(IntentExtras.PHOTO_RES_ID, 0);
            restoreSaved = intent.getBooleanExtra(IntentExtras.RESTORE_SAVED, false);
            setupTextWatcher();
            fromListItem = intent.getBooleanExtra(IntentExtras.FROM_LIST_ITEM, false);
        }

        inputMethodManager = (InputMethodManager) getBaseContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        previewView = (TextArtLibTextArtView) findViewById(R.id.txtPreview);
        fontSizeLayout = (LinearLayout) findViewById(R.id.text_art_lib_layout_font_size);
        mainLayout = (LinearLayout) findViewById(R.id.text_art_layout_main);
        backButton = (ImageView) findViewById(R.id.lib_btn_back);
        saveButton = (ImageView) findViewById(R.id.lib_btn_save);
        fontsButton = (Button) findViewById(R.id.btnFonts);
        formatButton = (Button) findViewById(R.id.btnFormat);
        shaderButton = (Button) findViewById(R.id.btnShader);
        colorButton = (Button) findViewById(R.id.btnColor);
        fontList = (ListView) findViewById(R.id.lstFonts);
        tabHost = (LinearLayout) findViewById(R.id.tabhost);
        colorGrid = (GridView) findViewById(R.id.gridview_color);
        colorGrid.setCacheColorHint(0);
        // Default typeface loaded from assets until a font is picked from the list.
        fontTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/AlexBrush-Regular.ttf");
        previewView.setTypeface(fontTypeface);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Key "color_2" holds the last text colour; white is used when none is stored.
        savedTextColor = prefs.getInt("color" + "_2", 0xFFFFFFFF);
        previewView.setTextColor(savedTextColor);
        styleList = (ListView) findViewById(R.id.listView_style);
        styleContainer = findViewById(R.id.linearLayout_style);
        styleButton = (Button) findViewById(R.id.btnStyle);
        setupClickListeners();
        // loadFonts must precede setupFontList, which indexes checkedFonts.
        loadFonts();
        setupFontList();
        // Set selected states
        formatButton.setTextColor(Color.WHITE);
        fontsButton.setTextColor(Color.GRAY);
        shaderButton.setTextColor(Color.GRAY);
        colorButton.setTextColor(Color.GRAY);
        styleButton.setTextColor(Color.GRAY);
        // Normal states
        fontsButton.setBackgroundResource(bottomIconBackground);
        shaderButton.setBackgroundResource(bottomIconBackground);
        colorButton.setBackgroundResource(bottomIconBackground);
        styleButton.setBackgroundResource(bottomIconBackground);
        textSizeSeekBar = (SeekBar) findViewById(R.id.seekBartxtsize);
        // Text size range 0..150 starting at 50; the value is also stored on the view so
        // restoreSavedArt and a later save can read it back.
        textSizeSeekBar.setMax(150);
        textSizeSeekBar.setProgress(50);
        previewView.setTextSizeSeekBarValue(50);
        textSizeSeekBar.setOnSeekBarChangeListener(new TextSizeSeekListener(this));
        setupTabs();
        loadPhoto();
        setupColorGrid();
        setupStyleList();
        setupColorPalette();
        // formatLayout must be assigned before setupSeekBars, which finds its bars inside it.
        formatLayout = findViewById(R.id.layout_format);
        setupSeekBars();
        // Runs after setupTextWatcher, so the watcher sees this text; applyInputText then shows
        // defaultText on the preview.
        inputText.setText(getString(R.string.text_dummy));
        applyInputText();
        applyIntentStyle();
        // Restoring last lets saved values override all defaults set above.
        if (restoreSaved) {
            restoreSavedArt();
        }
        inputText.setSelection(inputText.getText().length());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Requires non-blank text after trimming, otherwise shows a toast. Draws the preview at its
     * laid-out size into a bitmap, saves it, and returns the file path under "textimgurl". If
     * saving failed, savedPath is null and the activity stays open.
     */
    public void saveArt(View v) {
        if (previewView.getText() != null && previewView.getText().toString().trim().length() > 0) {
            Bitmap bitmap;
            bitmap = Bitmap.createBitmap(previewView.getWidth(), previewView.getHeight(), Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            previewView.draw(c);
            saveBitmap(bitmap);
            if (savedPath == null) return;
            Intent intent = new Intent();
            intent.putExtra("textimgurl", savedPath);
            if (savedPreview != null) savedPreview = null;
            // Stores the curve bar position on the view before keeping it statically, so
            // restoreSavedArt can put the bar back even though the angle alone is kept elsewhere.
            previewView.setCurveseekbarvalue(curveSeekBar.getProgress());
            savedPreview = previewView;
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Toast.makeText(this, getString(R.string.msg_enter_some_txt),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
