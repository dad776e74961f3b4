/*
 * Builds a bottom toolbar of text-art options and lets the user tune text size, texture shader,
 * shadow style, curve, font, color, shadow and opacity. Each option row toggles its own panel.
 * Every change is drawn on two preview TextArtViews and forwarded to the host activity through
 * TextArtCallback. Shadow values (blurValue, xOffsetValue, yOffsetValue, shadowColor) are shared
 * fields that each shadow control rebuilds in full. In edit mode the host must call setArgs, and
 * should call setPreviewText, before the view is created, because initViews reads those fields
 * once through restoreState.
 */
package com.km.textartlibnew.textproperties;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.km.textartlibnew.ArrayResources;
import com.km.textartlibnew.ColorRes;
import com.km.textartlibnew.DrawableIds;
import com.km.textartlibnew.LayoutRes;
import com.km.textartlibnew.StringIds;
import com.km.textartlibnew.StyleDrawableRes;
import com.km.textartlibnew.ViewIdResources;
import com.km.textartlibnew.adapter.TextureAdapter;
import com.km.textartlibnew.editor.ColorShades;
import com.km.textartlibnew.editor.FontUtils;
import com.km.textartlibnew.editor.ToolbarBuilder;
import com.km.textartlibnew.listener.OpacityListener;
import com.km.textartlibnew.listener.TextChangeListener;
import com.km.textartlibnew.views.ColorPaletteSeekBar;
import com.km.textartlibnew.views.TextArtView;

import java.util.ArrayList;

/**
 * Acts as the TextChangeListener handed to ToolbarBuilder's font and color rows, so picks there
 * arrive in onColorSelected and onFontSelected. It is also the click listener for the option rows,
 * which onClick tells apart by view id.
 */
public class TextArtPropertiesFragment extends Fragment implements TextChangeListener, View.OnClickListener {


    /**
     * The host activity, cast in initViews. It stays null until then, and every seekbar, grid and
     * option listener calls it, so the activity must implement TextArtCallback.
     */
    private TextArtPropertiesFragment.TextArtCallback callback;
    private View fontPanel;
    private View stylePanel;
    private View curvePanel;
    private SeekBar opacitySeek;
    private SeekBar blurSeek;
    private SeekBar xOffsetSeek;
    private SeekBar yOffsetSeek;
    private View colorPanel;
    /**
     * Preview shown inside the style panel. It and shaderText receive the same paint changes in
     * every handler so the two previews stay in step.
     */
    private TextArtView styleText;
    /**
     * Preview shown inside the shader panel, found under its own container because both preview
     * layouts use the child id txtPreview.
     */
    private TextArtView shaderText;
    private AppCompatImageView keyboardIcon;
    private AppCompatImageView sizeIcon;
    private AppCompatImageView fontIcon;
    private AppCompatImageView colorIcon;
    private AppCompatImageView shadowIcon;
    private AppCompatImageView opacityIcon;
    private AppCompatImageView styleIcon;
    private AppCompatImageView shaderIcon;
    private AppCompatImageView curveIcon;
    private AppCompatImageView arrowRightIcon;
    private AppCompatImageView arrowLeftIcon;
    private TextView keyboardLabel;
    private TextView sizeLabel;
    private TextView fontLabel;
    private TextView colorLabel;
    private View shadowOption;
    private View shadowPanel;
    private View opacityOption;
    private View fontOption;
    private View textColorOption;
    private View shaderOption;
    private View shaderPanel;
    private View styleOption;
    private View curveOption;
    private View editTextOption;
    private View sizeOption;
    private View sizePanel;
    private View opacityPanel;
    private TextView shadowLabel;
    private TextView opacityLabel;
    private TextView styleLabel;
    private TextView shaderLabel;
    private TextView curveLabel;
    /**
     * Parallel to styleNames. A row's index is the styleIndex passed to applyShadowPreset, whose
     * switch cases 0 to 6 match these seven entries in order.
     */
    private int[] styleIds;
    private String[] styleNames;
    /**
     * Read from the "isEditMode" argument in onViewCreated before initViews, which picks
     * restoreState or the default look from it.
     */
    private boolean editMode;
    /**
     * This value and the three floats below are filled only by setArgs and read only by
     * restoreState.
     */
    private int opacityProgress;
    private float blurRadius;
    private float xOffset;
    private float yOffset;
    /**
     * Shadow color shared by the three shadow seekbars, the style presets and restoreState. It
     * starts black unless setArgs or the style color palette replaces it.
     */
    private int shadowColor = Color.BLACK;
    private float initialValue = 0.0f;
    /**
     * Paint supplied through setArgs. restoreState copies its color, typeface, alpha and shader to
     * both previews, so it must be set when editMode is true.
     */
    private Paint presetPaint;
    /**
     * Text copied into a preview each time the shader or style panel is opened.
     */
    private String previewText;
    private String[] fontNames;
    private String[] fontPaths;
    final int startMode = 1;
    private int defaultFontSize = 15;
    /**
     * Added as an offset in the curve progress mapping; with 0 it leaves the mapping unchanged.
     */
    private final int minIndex = 0;
    /**
     * Drawable ids shown in the shader grid for the selected tab. The grid click handler indexes
     * into this list by position, so it must be the same list the adapter holds.
     */
    private ArrayList<Integer> shaderResIds;
    /**
     * One TypedArray per shader tab, in tab order (candy, hot metal, text). They are filled in
     * initShaderGrid and recycled and cleared in onDestroyView.
     */
    private ArrayList<TypedArray> shaderTypedArrays = new ArrayList<>();
    private TextureAdapter shaderAdapter;
    /**
     * Integer shadow values shared by the blur, x and y seekbars. Each listener updates its own
     * field and re-applies all three together.
     */
    private int blurValue;
    private int xOffsetValue;
    private int yOffsetValue;
    /**
     * Curve angle in degrees, kept within -360..360 by the curve seekbar mapping. setArgs may set
     * it before the view exists so the seekbar starts at the restored angle.
     */
    private int curveAngle = 0;
    private final int curveScale = 1;
    private final int maxCurveAngle = 360;
    private final int minCurveAngle = -360;
    /**
     * Index of the last style preset applied, 0 by default. It is re-applied when a new shadow
     * color is picked from the style panel.
     */
    private int selectedOption = 0;

    /**
     * Inflates without attaching to container; the fragment manager adds the returned view itself.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_text_art_properties, container, false);

        return  view;
    }

    /**
     * Reads editMode before initViews because initViews branches on it. The simulated tap on the
     * edit-text row must come after initViews, which assigns callback; that tap clears option
     * selection and asks the host to start text editing.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null)
            editMode = getArguments().getBoolean("isEditMode");
        initViews(view);
        onClick(editTextOption);
    }

    /**
     * Binds every view, wires all listeners and then applies either the restored or the default
     * look. Restoring happens before the seekbar listeners are attached, so setting restored
     * progress does not echo back to the host.
     */
    private void initViews(View view) {
        bindIcons(view);
        // Both preview containers hold a child with the id txtPreview, so each lookup is scoped to
        // its container to reach the right one.
        styleText = (TextArtView) view.findViewById(ViewIdResources.view_text_preview_text_style).findViewById(ViewIdResources.txtPreview);
        shaderText = (TextArtView) view.findViewById(ViewIdResources.view_text_preview_shader).findViewById(ViewIdResources.txtPreview);
        // Registering a listener makes the view clickable, so taps on the preview are consumed
        // here and do nothing.
        styleText.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        shaderText.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        fontPanel = view.findViewById(ViewIdResources.view_fonts);
        shadowPanel = view.findViewById(ViewIdResources.view_shadow);
        colorPanel = view.findViewById(ViewIdResources.view_colors);
        shaderOption = view.findViewById(ViewIdResources.ll_shader_option);
        shaderOption.setOnClickListener(this);
        shaderPanel = view.findViewById(ViewIdResources.view_shader);
        styleOption = view.findViewById(ViewIdResources.ll_style_option);
        styleOption.setOnClickListener(this);
        stylePanel = view.findViewById(ViewIdResources.view_style);
        curvePanel = view.findViewById(ViewIdResources.view_curve);
        opacityPanel = view.findViewById(ViewIdResources.view_text_opacity);
        curveOption = view.findViewById(ViewIdResources.ll_curve);
        curveOption.setOnClickListener(this);
        sizeOption = view.findViewById(ViewIdResources.ll_size_option);
        sizeOption.setOnClickListener(this);
        sizePanel = view.findViewById(ViewIdResources.view_text_font_size);
        fontOption = view.findViewById(ViewIdResources.ll_font);
        editTextOption = view.findViewById(ViewIdResources.ll_edit_text);
        textColorOption = view.findViewById(ViewIdResources.ll_text_color);
        shadowOption = view.findViewById(ViewIdResources.ll_shadow);
        opacityOption = view.findViewById(ViewIdResources.ll_opacity);
        fontOption.setOnClickListener(this);
        editTextOption.setOnClickListener(this);
        textColorOption.setOnClickListener(this);
        shadowOption.setOnClickListener(this);
        opacityOption.setOnClickListener(this);
        final LinearLayout llMoveLeft = (LinearLayout) view.findViewById(ViewIdResources.ll_left_option);
        final LinearLayout llMoveRight = (LinearLayout) view.findViewById(ViewIdResources.ll_right_option);
        final HorizontalScrollView scrollView = (HorizontalScrollView) view.findViewById(ViewIdResources.horizontal_scroll_view);
        // Scroll callbacks exist only from API 23. On older devices the arrows change only when
        // tapped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    if (scrollView.getChildCount() > 0) {

                        View view = scrollView.getChildAt(0);
                        // Space left to the right of the visible window. For example, with content
                        // right edge 1200, scroll view width 400 and scrollX 800, diff is 0, so
                        // the right arrow hides and the left one shows.
                        int diff = (view.getRight() - (scrollView.getWidth() + scrollX));

                        if (diff <= 0) {
                            // if diff is zero or less, the right end has been reached
                            llMoveLeft.setVisibility(View.VISIBLE);
                            llMoveRight.setVisibility(View.GONE);
                        }
                    }
                    // Runs after the right-end check, so when content fits fully (diff <= 0 while
                    // scrollX is 0) this branch wins and leaves the right arrow visible.
                    if (scrollX == 0) {
                        //check if scrollX==0 so left option goes invisible when left margin is reached
                        llMoveLeft.setVisibility(View.GONE);
                        llMoveRight.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // Jumps to the start of the option strip and swaps the arrows without waiting for a scroll
        // callback.
        llMoveLeft.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.fullScroll(View.FOCUS_LEFT);
                llMoveLeft.setVisibility(View.GONE);
                llMoveRight.setVisibility(View.VISIBLE);
            }
        });
        // Jumps to the end of the option strip and swaps the arrows the same way in reverse.
        llMoveRight.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.fullScroll(View.FOCUS_RIGHT);
                llMoveLeft.setVisibility(View.VISIBLE);
                llMoveRight.setVisibility(View.GONE);
            }
        });

        // Clears the background of the shader grid so the texture tiles show on the panel colour.
        view.findViewById(ViewIdResources.gridview_color).setBackgroundColor(getResources().getColor(ColorRes.transparent));
        // Must run before the other setup because it fills shaderTypedArrays and builds the grid
        // the tab listener depends on.
        initShaderTabs(view);
        initStyleList(view);
        initFontSizeSeek(view);
        initCurveSeek(view);
        initColorSlider(view);
        // The name and path arrays are passed together to ToolbarBuilder, which builds the font
        // rows with this fragment as their listener.
        fontNames = getResources().getStringArray(ArrayResources.font_names);
        fontPaths = getResources().getStringArray(ArrayResources.font_path);
        ToolbarBuilder.addFontOptions(getActivity(), (LinearLayout) fontPanel.findViewById(ViewIdResources.layout_items), this, fontNames, fontPaths);

        callback = ((TextArtPropertiesFragment.TextArtCallback) getActivity());
        opacitySeek = (SeekBar) view.findViewById(ViewIdResources.seekbar_opacity);
        blurSeek = (SeekBar) view.findViewById(ViewIdResources.seekbar_blur);
        // Blur and both offsets share the range 0..25, so shadows set here never have negative
        // offsets.
        blurSeek.setMax(25);
        xOffsetSeek = (SeekBar) view.findViewById(ViewIdResources.seekbar_xoffset);
        xOffsetSeek.setMax(25);
        yOffsetSeek = (SeekBar) view.findViewById(ViewIdResources.seekbar_yoffset);
        yOffsetSeek.setMax(25);


        // Edit mode copies the host's existing settings into the previews. A new item starts with
        // the accent color and a fixed script typeface on both previews.
        if (editMode) {
            restoreState();
        } else {
            styleText.setTextColor(getResources().getColor(ColorRes.colorAccent));
            styleText.getPaint().setColor(getResources().getColor(ColorRes.colorAccent));
            Typeface typeface = FontUtils.loadTypeface(getActivity(), "fonts/AlexBrush-Regular.ttf");
            styleText.setTypeface(typeface);
            styleText.getPaint().setTypeface(typeface);
            shaderText.setTypeface(typeface);
            shaderText.setTextColor(getResources().getColor(ColorRes.colorAccent));
            shaderText.getPaint().setTypeface(typeface);
            shaderText.getPaint().setColor(getResources().getColor(ColorRes.colorAccent));
            shaderText.invalidate();
            styleText.invalidate();
        }
        // The raw progress goes to the host and to both the view alpha and the paint alpha of each
        // preview.
        opacitySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                callback.setOpacity(progress);
                styleText.setAlpha(progress);
                shaderText.setAlpha(progress);
                styleText.getPaint().setAlpha(progress);
                shaderText.getPaint().setAlpha(progress);
                shaderText.invalidate();
                styleText.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Each change rebuilds the whole shadow from the shared fields. For example, blur 10 with
        // x 3 and y 0 gives setShadowLayer(10, 3, 0, shadowColor). A blur of 0 makes Paint drop
        // the shadow layer entirely.
        blurSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                blurValue = progress;
                styleText.setShadowLayer(blurValue, xOffsetValue, yOffsetValue, shadowColor);
                styleText.getPaint().setShadowLayer(blurValue, xOffsetValue, yOffsetValue, shadowColor);
                shaderText.setShadowLayer(blurValue, xOffsetValue, yOffsetValue, shadowColor);
                shaderText.getPaint().setShadowLayer(blurValue, xOffsetValue, yOffsetValue, shadowColor);
                shaderText.invalidate();
                styleText.invalidate();
                callback.setShadow(blurValue, xOffsetValue, yOffsetValue, shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Same rebuild as the blur listener, changing only the horizontal offset.
        xOffsetSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                xOffsetValue = progress;
                styleText.setShadowLayer(blurValue, xOffsetValue, yOffsetValue, shadowColor);
                styleText.getPaint().setShadowLayer(blurValue, xOffsetValue, yOffsetValue, shadowColor);
                shaderText.setShadowLayer(blurValue, xOffsetValue, yOffsetValue, shadowColor);
                shaderText.getPaint().setShadowLayer(blurValue, xOffsetValue, yOffsetValue, shadowColor);
                shaderText.invalidate();
                styleText.invalidate();
                callback.setShadow(blurValue, xOffsetValue, yOffsetValue, shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Same rebuild as the blur listener, changing only the vertical offset.
        yOffsetSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                yOffsetValue = progress;
                styleText.setShadowLayer(blurValue, xOffsetValue, yOffsetValue, shadowColor);
                styleText.getPaint().setShadowLayer(blurValue, xOffsetValue, yOffsetValue, shadowColor);
                shaderText.setShadowLayer(blurValue, xOffsetValue, yOffsetValue, shadowColor);
                shaderText.getPaint().setShadowLayer(blurValue, xOffsetValue, yOffsetValue, shadowColor);
                shaderText.invalidate();
                styleText.invalidate();
                callback.setShadow(blurValue, xOffsetValue, yOffsetValue, shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The done button closes only the color panel and leaves the other panels and the option
        // selection as they are.
        view.findViewById(ViewIdResources.iv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (colorPanel.isShown())
                    colorPanel.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Looks up the option icons and labels and, on API 21 and up, applies the selector tints. The
     * keyboard and arrow icons receive no tint here, although the keyboard label does get the text
     * selector.
     */
    private void bindIcons(View view) {
        keyboardIcon = (AppCompatImageView) view.findViewById(ViewIdResources.image_keyboard);
        sizeIcon = (AppCompatImageView) view.findViewById(ViewIdResources.image_size);
        fontIcon = (AppCompatImageView) view.findViewById(ViewIdResources.image_font);
        colorIcon = (AppCompatImageView) view.findViewById(ViewIdResources.image_color);
        shadowIcon = (AppCompatImageView) view.findViewById(ViewIdResources.image_shadow);
        opacityIcon = (AppCompatImageView) view.findViewById(ViewIdResources.image_opacity);
        styleIcon = (AppCompatImageView) view.findViewById(ViewIdResources.image_style);
        shaderIcon = (AppCompatImageView) view.findViewById(ViewIdResources.image_shader);
        curveIcon = (AppCompatImageView) view.findViewById(ViewIdResources.image_curve);
        arrowRightIcon= (AppCompatImageView) view.findViewById(ViewIdResources.image_arrow_right);
        arrowLeftIcon= (AppCompatImageView) view.findViewById(ViewIdResources.image_arrow_left);
        keyboardLabel = (TextView) view.findViewById(ViewIdResources.txt_keyboard);
        sizeLabel = (TextView) view.findViewById(ViewIdResources.txt_size);
        fontLabel = (TextView) view.findViewById(ViewIdResources.txt_font);
        colorLabel = (TextView) view.findViewById(ViewIdResources.txt_color);
        shadowLabel = (TextView) view.findViewById(ViewIdResources.txt_shadow);
        opacityLabel = (TextView) view.findViewById(ViewIdResources.txt_opacity);
        styleLabel = (TextView) view.findViewById(ViewIdResources.txt_style);
        shaderLabel = (TextView) view.findViewById(ViewIdResources.txt_shader);
        curveLabel = (TextView) view.findViewById(ViewIdResources.txt_curve);

        if (Build.VERSION.SDK_INT >= 21) {
            sizeIcon.setImageTintList(ContextCompat.getColorStateList(getActivity(), ColorRes.selector_text_art_option_icon));
            fontIcon.setImageTintList(ContextCompat.getColorStateList(getActivity(), ColorRes.selector_text_art_option_icon));
            colorIcon.setImageTintList(ContextCompat.getColorStateList(getActivity(), ColorRes.selector_text_art_option_icon));
            shadowIcon.setImageTintList(ContextCompat.getColorStateList(getActivity(), ColorRes.selector_text_art_option_icon));
            opacityIcon.setImageTintList(ContextCompat.getColorStateList(getActivity(), ColorRes.selector_text_art_option_icon));
            styleIcon.setImageTintList(ContextCompat.getColorStateList(getActivity(), ColorRes.selector_text_art_option_icon));
            shaderIcon.setImageTintList(ContextCompat.getColorStateList(getActivity(), ColorRes.selector_text_art_option_icon));
            curveIcon.setImageTintList(ContextCompat.getColorStateList(getActivity(), ColorRes.selector_text_art_option_icon));
            keyboardLabel.setTextColor(ContextCompat.getColorStateList(getActivity(), ColorRes.selector_text_art_option_text));
            sizeLabel.setTextColor(ContextCompat.getColorStateList(getActivity(), ColorRes.selector_text_art_option_text));
            fontLabel.setTextColor(ContextCompat.getColorStateList(getActivity(), ColorRes.selector_text_art_option_text));
            colorLabel.setTextColor(ContextCompat.getColorStateList(getActivity(), ColorRes.selector_text_art_option_text));
            shadowLabel.setTextColor(ContextCompat.getColorStateList(getActivity(), ColorRes.selector_text_art_option_text));
            opacityLabel.setTextColor(ContextCompat.getColorStateList(getActivity(), ColorRes.selector_text_art_option_text));
            styleLabel.setTextColor(ContextCompat.getColorStateList(getActivity(), ColorRes.selector_text_art_option_text));
            shaderLabel.setTextColor(ContextCompat.getColorStateList(getActivity(), ColorRes.selector_text_art_option_text));
            curveLabel.setTextColor(ContextCompat.getColorStateList(getActivity(), ColorRes.selector_text_art_option_text));
        }
    }


    /**
     * Each move of the hue slider rebuilds the shade row in the color panel from ColorShades. This
     * fragment is the listener, so a tapped shade ends in onColorSelected.
     */
    private void initColorSlider(View view) {
        final ColorPaletteSeekBar colorSlider = (ColorPaletteSeekBar) view.findViewById(ViewIdResources.colorSlider);
        colorSlider.setOnColorChangeListener(new ColorPaletteSeekBar.ColorChangeListener() {
            @Override
            public void onColorChanged(int startColor, int endColor, int currentColor) {
                int[] shades = ColorShades.getShades(currentColor);
                ToolbarBuilder.addColorPalette(getActivity(), (LinearLayout) colorPanel.findViewById(ViewIdResources.layout_items), TextArtPropertiesFragment.this, shades);
           }
        });
    }

    /**
     * The seekbar covers 0..720 (360 minus -360) and starts at curveAngle + 360, for example
     * progress 360 for angle 0. The value is set before the listener is attached, so startup sends
     * nothing to the host.
     */
    private void initCurveSeek(View view) {
        SeekBar curveSeekbar = (SeekBar) view.findViewById(ViewIdResources.seekbar_curve);
        curveSeekbar.setMax(maxCurveAngle - minCurveAngle);
        curveSeekbar.setProgress(curveAngle - minCurveAngle);
        // For example, progress 500 gives 0 + 500 * 1 - 360 = 140 degrees, which is applied to
        // both previews and then sent to the host.
        curveSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // maps progress 0..720 to an angle of -360..360
                int scale = minIndex + progress * curveScale - (360);
                curveAngle = scale;
                shaderText.setCurvingAngle(curveAngle);
                styleText.setCurvingAngle(curveAngle);
                callback.setCurve(curveAngle);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Progress starts at 50 before the listener exists, so no size is sent at startup. Later
     * changes send the raw progress to the host only; the previews are not resized here.
     */
    private void initFontSizeSeek(View view) {
        SeekBar seekBarSize = (SeekBar) view.findViewById(ViewIdResources.seekbar_font_size);
        seekBarSize.setProgress(50);
        seekBarSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                callback.setFontSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Loads the three texture arrays in tab order and fills the grid from the first one.
     */
    private void initShaderGrid(View view) {
        GridView shaderGridView = (GridView) view.findViewById(ViewIdResources.gridview_color);
        shaderTypedArrays.add(getResources().obtainTypedArray(ArrayResources.image_ids_candy));
        shaderTypedArrays.add(getResources().obtainTypedArray(ArrayResources.image_ids_hot_metal));
        shaderTypedArrays.add(getResources().obtainTypedArray(ArrayResources.image_ids_text));
        shaderResIds = new ArrayList<>();
        for (int i = 0; i < shaderTypedArrays.get(0).length(); i++) {
            // An entry without a resource id falls back to candy1, so the list length always
            // equals the array length.
            int id = shaderTypedArrays.get(0).getResourceId(i, DrawableIds.candy1); // returns your resource id. if nothing is found, default value given
            shaderResIds.add(id);
        }
        shaderAdapter = new TextureAdapter(getActivity(), shaderResIds);
        shaderGridView.setAdapter(shaderAdapter);
        shaderGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Decodes the tapped texture on each click and tiles it with mirroring in both
                // directions. The same shader object is set on both previews' paints and handed to
                // the host.
                Bitmap b = BitmapFactory.decodeResource(getResources(), shaderResIds.get(position));
                BitmapShader shader = new BitmapShader(b, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);

                shaderText.getPaint().setShader(shader);
                shaderText.invalidate();
                styleText.getPaint().setShader(shader);
                styleText.invalidate();
                callback.setShader(shader);

            }
        });
    }

    /**
     * Builds seven style rows whose position matches the presets in applyShadowPreset. It also
     * sets up a second hue slider whose shades pick the shadow color for the style panel.
     */
    private void initStyleList(View view) {
        styleIds = new int[]{StyleDrawableRes.soft_shadow, StyleDrawableRes.soft_shadow_below, StyleDrawableRes.glowing_text1, StyleDrawableRes.glowing_text2, StyleDrawableRes.spooky_text1, StyleDrawableRes.spooky_text2, StyleDrawableRes.outer_shadow
        };
        styleNames = new String[]{"Soft Shadow", "Soft Shadow Below", "Glowing Text 1", "Glowing Text 2", "Spooky Text 1", "Spooky Text 2", "Outer Shadow"};
        View viewTextStyleList = view.findViewById(ViewIdResources.view_text_style_list);
        final View viewColorsTextStyle = view.findViewById(ViewIdResources.view_colors_text_style);
        final LinearLayout layoutItems = (LinearLayout) viewTextStyleList.findViewById(ViewIdResources.layout_items);
        // A pick previews the preset on both views before the host is told the index, so the panel
        // shows the same preset the host receives.
        ToolbarBuilder.addStyleOptions(getActivity(), layoutItems, new OpacityListener() {
            @Override
            public void onStyleSelected(int styleIndex) {
                applyShadowPreset(styleIndex);
                callback.setStyle(styleIndex);
            }
        }, styleIds, styleNames);
        ColorPaletteSeekBar colorSlider = (ColorPaletteSeekBar) view.findViewById(ViewIdResources.colorSliderTextStyle);
        colorSlider.setOnColorChangeListener(new ColorPaletteSeekBar.ColorChangeListener() {
            @Override
            public void onColorChanged(int startColor, int endColor, int currentColor) {
                int[] shades = ColorShades.getShades(currentColor);
                // Each slider move rebuilds the shade row with its own listener, so these picks
                // change the shadow color rather than the text color.
                ToolbarBuilder.addColorPalette(getActivity(), (LinearLayout) viewColorsTextStyle.findViewById(ViewIdResources.layout_items), new TextChangeListener() {
                    @Override
                    public void onColorSelected(int color) {
                        shadowColor = color;
                        // Re-applies the last preset, or soft shadow if none was chosen yet, with
                        // the new color. This replaces any shadow set through the blur and offset
                        // seekbars on the previews.
                        applyShadowPreset(selectedOption);
                        callback.setShadowColor(shadowColor);
                    }

                    @Override
                    public void onFontSelected(String typefaceName) {

                    }

                }, shades);
            }
        });
    }

    /**
     * Tab positions 0..2 must match the order of shaderTypedArrays. initShaderGrid runs before the
     * listener is attached so the arrays exist when a tab is first selected.
     */
    private void initShaderTabs(View view) {
        TabLayout shaderTabLayout = (TabLayout) view.findViewById(ViewIdResources.tab_layout_shader);
        shaderTabLayout.addTab(shaderTabLayout.newTab().setText(StringIds.tab_candy));
        shaderTabLayout.addTab(shaderTabLayout.newTab().setText(StringIds.tab_hotmetal));
        shaderTabLayout.addTab(shaderTabLayout.newTab().setText(StringIds.tab_text));
        shaderTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        initShaderGrid(view);
        shaderTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A fresh list replaces the field and is given to the adapter, so grid clicks and
                // the grid itself index the same ids.
                shaderResIds = new ArrayList<>();
                for (int i = 0; i < shaderTypedArrays.get(tab.getPosition()).length(); i++) {
                    int id = shaderTypedArrays.get(tab.getPosition()).getResourceId(i, DrawableIds.candy1); // returns your resource id. if nothing is found, default value given
                    shaderResIds.add(id);
                }

                shaderAdapter.setImages(shaderResIds);
                shaderAdapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Deselects all nine option rows so that at most one row is selected after the next toggle.
     */
    private void clearSelection() {
        fontOption.setSelected(false);
        editTextOption.setSelected(false);
        textColorOption.setSelected(false);
        shadowOption.setSelected(false);
        opacityOption.setSelected(false);
        shaderOption.setSelected(false);
        styleOption.setSelected(false);
        curveOption.setSelected(false);
        sizeOption.setSelected(false);
    }

    /**
     * Sets the same shadow on both the paint and the view of each preview. Cases map to
     * blur/dx/dy: 0 gives 1.5/3/3, 1 gives 1.5/3/-3, 2 gives 10/0/0, 3 gives 15/0/0, 4 gives
     * 4/1/1, 5 gives 7/5/9, 6 gives 20/0/0, and any other index falls back to case 0. The presets
     * leave blurValue and the offsets untouched, so a later shadow seekbar move replaces the
     * preset on the previews.
     */
    private void applyShadowPreset(int position) {
        selectedOption = position;
        switch (position) {
            case 0://soft shadow
                styleText.getPaint().setShadowLayer(1.5f, 3f, 3f, shadowColor);
                shaderText.getPaint().setShadowLayer(1.5f, 3f, 3f, shadowColor);
                styleText.setShadowLayer(1.5f, 3f, 3f, shadowColor);
                shaderText.setShadowLayer(1.5f, 3f, 3f, shadowColor);
                break;
            case 1://soft shadow below
                styleText.getPaint().setShadowLayer(1.5f, 3f, -3f, shadowColor);
                shaderText.getPaint().setShadowLayer(1.5f, 3f, -3f, shadowColor);
                styleText.setShadowLayer(1.5f, 3f, -3f, shadowColor);
                shaderText.setShadowLayer(1.5f, 3f, -3f, shadowColor);
                break;
            case 2://glow
                styleText.getPaint().setShadowLayer(10f, 0f, 0f, shadowColor);
                shaderText.getPaint().setShadowLayer(10f, 0f, 0f, shadowColor);
                styleText.setShadowLayer(10f, 0f, 0f, shadowColor);
                shaderText.setShadowLayer(10f, 0f, 0f, shadowColor);
                break;
            case 3://Strong glow
                styleText.getPaint().setShadowLayer(15f, 0f, 0f, shadowColor);
                shaderText.getPaint().setShadowLayer(15f, 0f, 0f, shadowColor);
                styleText.setShadowLayer(15f, 0f, 0f, shadowColor);
                shaderText.setShadowLayer(15f, 0f, 0f, shadowColor);
                break;
            case 4://spooky text 1
                styleText.getPaint().setShadowLayer(4f, 1f, 1f, shadowColor);
                shaderText.getPaint().setShadowLayer(4f, 1f, 1f, shadowColor);
                styleText.setShadowLayer(4f, 1f, 1f, shadowColor);
                shaderText.setShadowLayer(4f, 1f, 1f, shadowColor);
                break;
            case 5://spooky text 2
                styleText.getPaint().setShadowLayer(7f, 5f, 9f, shadowColor);
                shaderText.getPaint().setShadowLayer(7f, 5f, 9f, shadowColor);
                styleText.setShadowLayer(7f, 5f, 9f, shadowColor);
                shaderText.setShadowLayer(7f, 5f, 9f, shadowColor);
                break;
            case 6://outer shadow
                styleText.getPaint().setShadowLayer(20f, 0f, 0f, shadowColor);
                shaderText.getPaint().setShadowLayer(20f, 0f, 0f, shadowColor);
                styleText.setShadowLayer(20f, 0f, 0f, shadowColor);
                shaderText.setShadowLayer(20f, 0f, 0f, shadowColor);
                break;
            default://soft shadow
                styleText.getPaint().setShadowLayer(1.5f, 3f, 3f, shadowColor);
                shaderText.getPaint().setShadowLayer(1.5f, 3f, 3f, shadowColor);
                styleText.setShadowLayer(1.5f, 3f, 3f, shadowColor);
                shaderText.setShadowLayer(1.5f, 3f, 3f, shadowColor);
                break;
        }
        styleText.invalidate();
        shaderText.invalidate();
    }

    /**
     * Copies the setArgs values into the shadow seekbars and shared fields and styles both
     * previews from presetPaint. The float values are truncated for the seekbars and shared ints,
     * so blur 7.8 becomes 7 there, while setShadowLayer still gets 7.8.
     */
    private void restoreState() {
        opacitySeek.setProgress(opacityProgress);
        blurSeek.setProgress((int) blurRadius);
        xOffsetSeek.setProgress((int) xOffset);
        yOffsetSeek.setProgress((int) yOffset);
        blurValue = (int) blurRadius;
        xOffsetValue = (int) xOffset;
        yOffsetValue = (int) yOffset;
        styleText.getPaint().setColor(presetPaint.getColor());
        styleText.setTextColor(presetPaint.getColor());
        styleText.setTypeface(presetPaint.getTypeface());
        styleText.getPaint().setTypeface(presetPaint.getTypeface());
        styleText.setShadowLayer(blurRadius, xOffset, yOffset, shadowColor);
        styleText.setAlpha(presetPaint.getAlpha());
        styleText.getPaint().setAlpha(presetPaint.getAlpha());
        // Copied after the color so the restored texture, if any, is what the preview draws.
        styleText.getPaint().setShader(presetPaint.getShader());
        shaderText.getPaint().setColor(presetPaint.getColor());
        shaderText.setTextColor(presetPaint.getColor());
        shaderText.setTypeface(presetPaint.getTypeface());
        shaderText.getPaint().setTypeface(presetPaint.getTypeface());
        shaderText.setShadowLayer(blurRadius, xOffset, yOffset, shadowColor);
        shaderText.setAlpha(presetPaint.getAlpha());
        shaderText.getPaint().setAlpha(presetPaint.getAlpha());
        shaderText.getPaint().setShader(presetPaint.getShader());
        shaderText.setCurvingAngle(curveAngle);
        styleText.setCurvingAngle(curveAngle);
        shaderText.invalidate();
        styleText.invalidate();
    }

    /**
     * Removes any shader first, because a paint with a shader draws the texture in place of its
     * color. Both previews then take the solid color, and the host is told of it.
     */
    @Override
    public void onColorSelected(int color) {
        shaderText.getPaint().setShader(null);
        shaderText.getPaint().setColor(color);
        shaderText.setTextColor(color);
        styleText.getPaint().setShader(null);
        styleText.setTextColor(color);
        styleText.getPaint().setColor(color);
        styleText.invalidate();
        shaderText.invalidate();
        callback.setTextColor(color);
    }

    /**
     * Closes at most one open panel, checked in a fixed order, and returns true when it did. It
     * returns false so the host can handle back itself when no panel is open. Option selection is
     * cleared in both cases.
     */
    public boolean handleBackPress() {
        clearSelection();
        if (shaderPanel.isShown())
            shaderPanel.setVisibility(View.GONE);
        else if (stylePanel.isShown())
            stylePanel.setVisibility(View.GONE);
        else if (curvePanel.isShown())
            curvePanel.setVisibility(View.GONE);
        else if (fontPanel.isShown()) {
            fontPanel.setVisibility(View.GONE);
        } else if (colorPanel.isShown()) {
            colorPanel.setVisibility(View.GONE);
        } else if (shadowPanel.isShown()) {
            shadowPanel.setVisibility(View.GONE);
        } else if (opacityPanel.isShown()) {
            opacityPanel.setVisibility(View.GONE);
        } else if (sizePanel.isShown()) {
            sizePanel.setVisibility(View.GONE);
        } else
            return false;
        return true;
    }

    /**
     * Loads the typeface through FontUtils with the value the font row supplied, applies it to
     * both previews, then passes the same Typeface to the host.
     */
    @Override
    public void onFontSelected(String name) {
        Typeface typeface = FontUtils.loadTypeface(getActivity(), name);
        shaderText.setTypeface(typeface);
        styleText.setTypeface(typeface);
        shaderText.getPaint().setTypeface(typeface);
        styleText.getPaint().setTypeface(typeface);
        shaderText.invalidate();
        styleText.invalidate();
        callback.setTypeface(typeface);
    }

    /**
     * Stores edit-mode values for restoreState. It must come before the view is created, because
     * initViews reads them only once. A curveAngle given here also sets the curve seekbar's start
     * position.
     */
    public void setArgs(int progress, float shadowBlur, float shadowOffsetX, float shadowOffsetY, int shadowColor, int curveAngle, Paint folt) {
        this.opacityProgress = progress;
        this.blurRadius = shadowBlur;
        this.xOffset = shadowOffsetX;
        this.yOffset = shadowOffsetY;
        this.shadowColor = shadowColor;
        presetPaint = folt;
        this.curveAngle = curveAngle;
    }

    /**
     * Stored only; the text reaches a preview the next time the shader or style panel is opened.
     */
    public void setPreviewText(String previewText) {
        this.previewText = previewText;
    }

    /**
     * Dispatches on the tapped row's id. Each panel branch clears selection, hides the other
     * panels it lists and toggles its own. Tapping an option whose panel is open closes it and
     * leaves no row selected. The edit-text branch only clears selection and asks the host to
     * edit, leaving panels as they are.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIdResources.ll_size_option) {
            clearSelection();
            opacityPanel.setVisibility(View.GONE);
            fontPanel.setVisibility(View.GONE);
            shadowPanel.setVisibility(View.GONE);
            colorPanel.setVisibility(View.GONE);
            curvePanel.setVisibility(View.GONE);
            stylePanel.setVisibility(View.GONE);
            if (sizePanel.isShown())
                sizePanel.setVisibility(View.GONE);
            else {
                sizeOption.setSelected(true);
                sizePanel.setVisibility(View.VISIBLE);
            }
        } else if (view.getId() == ViewIdResources.ll_shader_option) {
            clearSelection();
            opacityPanel.setVisibility(View.GONE);
            fontPanel.setVisibility(View.GONE);
            shadowPanel.setVisibility(View.GONE);
            colorPanel.setVisibility(View.GONE);
            curvePanel.setVisibility(View.GONE);
            stylePanel.setVisibility(View.GONE);
            sizePanel.setVisibility(View.GONE);
            if (shaderPanel.isShown())
                shaderPanel.setVisibility(View.GONE);
            else {
                shaderOption.setSelected(true);
                // Refreshes the shader preview with the latest previewText before the panel
                // becomes visible.
                shaderText.setText(previewText);
                shaderPanel.setVisibility(View.VISIBLE);
            }
        } else if (view.getId() == ViewIdResources.ll_style_option) {
            clearSelection();
            opacityPanel.setVisibility(View.GONE);
            fontPanel.setVisibility(View.GONE);
            shadowPanel.setVisibility(View.GONE);
            colorPanel.setVisibility(View.GONE);
            curvePanel.setVisibility(View.GONE);
            shaderPanel.setVisibility(View.GONE);
            sizePanel.setVisibility(View.GONE);
            if (stylePanel.isShown())
                stylePanel.setVisibility(View.GONE);
            else {
                styleOption.setSelected(true);
                // Refreshes the style preview with the latest previewText before the panel becomes
                // visible.
                styleText.setText(previewText);
                stylePanel.setVisibility(View.VISIBLE);
            }
        } else if (view.getId() == ViewIdResources.ll_curve)
        {
            clearSelection();
            if (curvePanel.isShown())
                curvePanel.setVisibility(View.GONE);
            else
            {
                curveOption.setSelected(true);
                curvePanel.setVisibility(View.VISIBLE);
            }
            opacityPanel.setVisibility(View.GONE);
            shadowPanel.setVisibility(View.GONE);
            fontPanel.setVisibility(View.GONE);
            colorPanel.setVisibility(View.GONE);
            stylePanel.setVisibility(View.GONE);
            shaderPanel.setVisibility(View.GONE);
            sizePanel.setVisibility(View.GONE);

        } else if (view.getId() == ViewIdResources.ll_edit_text) {
            clearSelection();
            callback.editText();
        } else if (view.getId() == ViewIdResources.ll_font) {
            clearSelection();
            if (fontPanel.isShown())
                fontPanel.setVisibility(View.GONE);
            else {
                fontOption.setSelected(true);
                fontPanel.setVisibility(View.VISIBLE);
            }
            opacityPanel.setVisibility(View.GONE);
            shadowPanel.setVisibility(View.GONE);
            colorPanel.setVisibility(View.GONE);
            stylePanel.setVisibility(View.GONE);
            shaderPanel.setVisibility(View.GONE);
            curvePanel.setVisibility(View.GONE);
            sizePanel.setVisibility(View.GONE);

        } else if (view.getId() == ViewIdResources.ll_text_color) {
            clearSelection();
            if (colorPanel.isShown())
                colorPanel.setVisibility(View.GONE);
            else {
                textColorOption.setSelected(true);
                colorPanel.setVisibility(View.VISIBLE);
            }
            opacityPanel.setVisibility(View.GONE);
            fontPanel.setVisibility(View.GONE);
            shadowPanel.setVisibility(View.GONE);
            stylePanel.setVisibility(View.GONE);
            shaderPanel.setVisibility(View.GONE);
            curvePanel.setVisibility(View.GONE);
            sizePanel.setVisibility(View.GONE);

        } else if (view.getId() == ViewIdResources.ll_shadow) {
            clearSelection();
            if (shadowPanel.isShown())
                shadowPanel.setVisibility(View.GONE);
            else {
                shadowOption.setSelected(true);
                shadowPanel.setVisibility(View.VISIBLE);
            }
            opacityPanel.setVisibility(View.GONE);
            fontPanel.setVisibility(View.GONE);
            colorPanel.setVisibility(View.GONE);
            stylePanel.setVisibility(View.GONE);
            shaderPanel.setVisibility(View.GONE);
            curvePanel.setVisibility(View.GONE);
            sizePanel.setVisibility(View.GONE);

        } else if (view.getId() == ViewIdResources.ll_opacity) {
            clearSelection();
            if (opacityPanel.isShown())
                opacityPanel.setVisibility(View.GONE);
            else {
                opacityOption.setSelected(true);
                opacityPanel.setVisibility(View.VISIBLE);
            }
            fontPanel.setVisibility(View.GONE);
            shadowPanel.setVisibility(View.GONE);
            colorPanel.setVisibility(View.GONE);
            stylePanel.setVisibility(View.GONE);
            shaderPanel.setVisibility(View.GONE);
            curvePanel.setVisibility(View.GONE);
            sizePanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Recycles the texture arrays and empties the list. A new view calls initShaderGrid again and
     * adds fresh arrays, so clearing keeps positions 0..2 lined up with the tabs.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (TypedArray typedArray : shaderTypedArrays) {
            typedArray.recycle();
        }
        shaderTypedArrays.clear();
    }

    /**
     * Must be implemented by the hosting activity, since initViews casts getActivity() to it. Each
     * method is called right after the matching change is drawn on the previews.
     */
    public interface TextArtCallback {
        /**
         * Receives the raw size seekbar progress, which starts at 50.
         */
        public void setFontSize(int progress);

        /**
         * Receives the shared integer blur and offset values widened to float, each 0..25 when
         * sent from the seekbars.
         */
        public void setShadow(float blurValue, float xOffsetValue, float yOffsetValue, int shadowColor);

        /**
         * Receives the mapped angle in -360..360.
         */
        public void setCurve(int angle);

        public void editText();

        /**
         * Receives the same BitmapShader instance already set on both previews' paints.
         */
        public void setShader(Shader shader);

        public void setTypeface(Typeface typeface);

        /**
         * Receives the style row index, 0..6 for the rows built in initStyleList.
         */
        public void setStyle(int style);

        public void setTextColor(int color);

        /**
         * Receives the raw opacity seekbar progress, the same value applied as alpha on the
         * previews.
         */
        public void setOpacity(int progress);

        /**
         * Called after the current preset has been re-applied to the previews with the new color.
         */
        public void setShadowColor(int shadowColor);
    }

}
