/*
 * Hosts a text-art editor screen: it shows a text preview view and a sticker view over a shared
 * background bitmap, and lets a properties fragment restyle the text through the callback methods.
 * After the first layout pass it either builds a new sticker centered in the sticker view or, in
 * edit mode, takes the currently selected item, and then attaches the fragment. Each style setter
 * writes the change to the activity's own paint, the sticker's paint and the preview view
 * together, so they draw alike. Done packs the paint, text and curve into a TextStyle and, for new
 * text only, hands it to the selection manager's listeners before finishing.
 */
package com.km.textartlibnew;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.km.textartlibnew.editor.FontUtils;
import com.km.textartlibnew.editor.SelectionManager;
import com.km.textartlibnew.editor.TextArtItem;
import com.km.textartlibnew.model.TextStyle;
import com.km.textartlibnew.textproperties.TextArtPropertiesFragment;
import com.km.textartlibnew.textproperties.TextArtPropertiesFragment.TextArtCallback;
import com.km.textartlibnew.views.StickerViewAddText;
import com.km.textartlibnew.views.TextArtView;

public class AddTextActivity extends AppCompatActivity implements TextArtCallback {
    /**
     * Static background image handed to the sticker view after layout; it is recycled and cleared
     * in onDestroy unless the activity is only being recreated for a configuration change.
     */
    public static Bitmap sourceBitmap;
    /**
     * Single transaction begun in onCreate and committed in showEditFragment; a
     * FragmentTransaction can be committed only once.
     */
    private FragmentTransaction fragmentManager;
    private TextArtPropertiesFragment textEditFragment;
    /**
     * Activity's own copy of the text style; the style setters change it alongside the sticker and
     * preview paints, and onClickDone puts it into the TextStyle.
     */
    private TextPaint textPaint;
    /**
     * Preview view; in edit mode it is replaced by the selected sticker's own text view, so later
     * style calls reach that view instead.
     */
    private TextArtView textArtView;
    private StickerViewAddText stickerView;
    private TextArtItem textSticker;
    /**
     * Last value from setCurve, stored as the TextStyle size on done.
     */
    private int curve;
    /**
     * Last preset chosen in setStyle, reapplied when only the shadow color changes; starts at 0.
     */
    private int shadowIndex;
    private int shadowColor = Color.GREEN;
    /**
     * Read from the "edit_mode" extra in onCreate.
     */
    private boolean editMode;
    private Toolbar toolbar;

    /**
     * Creates the properties fragment with the sticker's text as preview; in edit mode it also
     * passes the sticker's current alpha, offsets, shear, outline color, layer and paint, and the
     * isEditMode argument tells the fragment which case applies.
     */
    private void showEditFragment() {
        textEditFragment = new TextArtPropertiesFragment();
        textEditFragment.setPreviewText(textSticker.getText());

            if (textSticker != null && editMode) {
                textEditFragment.setArgs(
                        textSticker.getAlpha(),
                        textSticker.getOffsetX(),
                        textSticker.getOffsetY(),
                        textSticker.getShear(),
                        textSticker.getOutlineColor(),
                        textSticker.getLayer(),
                        textSticker.getPaint());
            }

        Bundle bundle = new Bundle();
        bundle.putBoolean("isEditMode", editMode);
        textEditFragment.setArguments(bundle);

        fragmentManager.add(R.id.layout_fragment_container, textEditFragment);
        fragmentManager.commit();
    }

    /**
     * Makes a new sticker sized to the preview view and adds it to the sticker view. The bias is
     * the offset that centers it: with a 1080x1600 sticker view and a 600x200 preview it is
     * (540-300, 800-100) = (240, 700). Layout must have run first, or both sizes read as 0.
     */
    private void createTextSticker(String text) {
        Rect textBound = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), textBound);

        int bitmapWidth = textArtView.getWidth();
        int bitmapHeight = textArtView.getHeight();

        textSticker = new TextArtItem(bitmapWidth, bitmapHeight, textArtView, getResources());
        textSticker.setText(text);

        stickerView.addItem(textSticker);
        int[] biasXY = new int[2];
        biasXY[0] = stickerView.getWidth() / 2 - bitmapWidth / 2;
        biasXY[1] = stickerView.getHeight() / 2 - bitmapHeight / 2;
        stickerView.setColorsFromResources(this, biasXY);
        stickerView.invalidate();
    }

    /**
     * Sets up the shared anti-aliased paint and the preview with the same typeface and accent
     * color, then defers sticker work until the sticker view has been laid out.
     */
    private void initViews() {

        textArtView = findViewById(R.id.text_view_entered_text);
        stickerView = findViewById(R.id.sticker_view_add_text);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setDither(true);
        textPaint.setColor(getResources().getColor(R.color.colorAccent));
        textPaint.setAntiAlias(true);
        Typeface typeface = FontUtils.getTypeface(this, "fonts/AlexBrush-Regular.ttf");
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(textArtView.getTextSize());

        textArtView.setTypeface(typeface);
        textArtView.getPaint().setTypeface(typeface);

        textArtView.setTextColor(getResources().getColor(R.color.colorAccent));
        textArtView.getPaint().setColor(getResources().getColor(R.color.colorAccent));

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        // The listener removes itself first so the setup below runs only once, even though global
        // layout fires on every pass.
        stickerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                stickerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                stickerView.setBackgroundImage(sourceBitmap);
                String text = null;

                if (getIntent() != null && getIntent().getExtras() != null) {
                    text = getIntent().getExtras().getString("text");
                }

                // A missing or empty "text" extra falls back to a string resource.
                if (TextUtils.isEmpty(text))
                    text = getString(StringIds.txt_dexati);

                textArtView.setText(text);

                if (!editMode) {
                    createTextSticker(text);
                } else {
                    // Edit mode works on the item the selection manager reports as selected, and
                    // on its text view, rather than building a new sticker.
                    textSticker = SelectionManager.getInstance().getSelectedItem();
                    textArtView = textSticker.getTextView();

                    stickerView.addItem(textSticker);
                    stickerView.invalidate();
                }
                // The fragment is attached only now, after textSticker has been set, because its
                // setup reads the sticker.
                showEditFragment();
            }
        });

    }

    /**
     * Maps a preset index to radius, dx and dy and applies it with the current shadowColor to all
     * four places the text is drawn from. Indices 0 to 6 have presets; any other value, such as -1
     * or 7, gets the same shadow as 0. For example index 2 gives radius 10 with no offset, a glow
     * around the glyphs, while index 1 shifts the shadow 3 right and 3 up.
     */
    private void applyShadowPreset(int shadowIndex) {
        switch (shadowIndex) {
            case 0: {

                textPaint.setShadowLayer(1.5f, 3.0f, 3.0f, shadowColor);
                textSticker.getPaint().setShadowLayer(1.5f, 3.0f, 3.0f, shadowColor);

                textArtView.setShadowLayer(1.5f, 3.0f, 3.0f, shadowColor);
                textArtView.getPaint().setShadowLayer(1.5f, 3.0f, 3.0f, shadowColor);
                textArtView.invalidate();
                break;
            }
            case 1: {
                textPaint.setShadowLayer(1.5f, 3.0f, -3.0f, shadowColor);
                textSticker.getPaint().setShadowLayer(1.5f, 3.0f, -3.0f, shadowColor);

                textArtView.setShadowLayer(1.5f, 3.0f, -3.0f, shadowColor);
                textArtView.getPaint().setShadowLayer(1.5f, 3.0f, -3.0f, shadowColor);
                textArtView.invalidate();
                break;
            }
            case 2: {

                textPaint.setShadowLayer(10.0f, 0.0f, 0.0f, shadowColor);
                textSticker.getPaint().setShadowLayer(10.0f, 0.0f, 0.0f, shadowColor);

                textArtView.setShadowLayer(10.0f, 0.0f, 0.0f, shadowColor);
                textArtView.getPaint().setShadowLayer(10.0f, 0.0f, 0.0f, shadowColor);
                textArtView.invalidate();
                break;
            }
            case 3: {
                textPaint.setShadowLayer(15.0f, 0.0f, 0.0f, shadowColor);
                textSticker.getPaint().setShadowLayer(15.0f, 0.0f, 0.0f, shadowColor);

                textArtView.setShadowLayer(15.0f, 0.0f, 0.0f, shadowColor);
                textArtView.getPaint().setShadowLayer(15.0f, 0.0f, 0.0f, shadowColor);
                textArtView.invalidate();
                break;
            }
            case 4: {
                textPaint.setShadowLayer(4.0f, 1.0f, 1.0f, shadowColor);
                textSticker.getPaint().setShadowLayer(4.0f, 1.0f, 1.0f, shadowColor);

                textArtView.setShadowLayer(4.0f, 1.0f, 1.0f, shadowColor);
                textArtView.getPaint().setShadowLayer(4.0f, 1.0f, 1.0f, shadowColor);
                textArtView.invalidate();
                break;
            }

            case 5: {
                textPaint.setShadowLayer(7.0f, 5.0f, 9.0f, shadowColor);
                textSticker.getPaint().setShadowLayer(7.0f, 5.0f, 9.0f, shadowColor);

                textArtView.setShadowLayer(7.0f, 5.0f, 9.0f, shadowColor);
                textArtView.getPaint().setShadowLayer(7.0f, 5.0f, 9.0f, shadowColor);
                textArtView.invalidate();
                break;
            }
            case 6: {
                textPaint.setShadowLayer(20.0f, 0.0f, 0.0f, shadowColor);
                textSticker.getPaint().setShadowLayer(20.0f, 0.0f, 0.0f, shadowColor);

                textArtView.setShadowLayer(20.0f, 0.0f, 0.0f, shadowColor);
                textArtView.getPaint().setShadowLayer(20.0f, 0.0f, 0.0f, shadowColor);
                textArtView.invalidate();
                break;
            }

            default: {
                textPaint.setShadowLayer(1.5f, 3.0f, 3.0f, shadowColor);
                textSticker.getPaint().setShadowLayer(1.5f, 3.0f, 3.0f, shadowColor);

                textArtView.setShadowLayer(1.5f, 3.0f, 3.0f, shadowColor);
                textArtView.getPaint().setShadowLayer(1.5f, 3.0f, 3.0f, shadowColor);
                textArtView.invalidate();
                break;
            }
        }

    }

    /**
     * Stores the index so setShadowColor can reapply the same preset with a new color.
     */
    @Override
    public void setStyle(int shadowIndex) {
        this.shadowIndex = shadowIndex;
        updateShadowPreset(this.shadowIndex);
        textArtView.invalidate();
        stickerView.invalidate();
    }

    /**
     * Changing only the color reuses the stored preset; before any setStyle call that is preset 0.
     */
    @Override
    public void setShadowColor(int shadowColor) {

        this.shadowColor = shadowColor;
        updateShadowPreset(shadowIndex);

        stickerView.invalidate();
        textArtView.invalidate();

    }

    /**
     * A non-null shader paints the glyphs in place of the solid color; setTextColor clears it
     * again.
     */
    @Override
    public void setShader(Shader shader) {

        textPaint.setShader(shader);

        textSticker.getPaint().setShader(shader);

        textArtView.getPaint().setShader(shader);
        textArtView.invalidate();
        stickerView.invalidate();
    }

    /**
     * One value drives both the sticker's layer and the preview's curving angle.
     */
    @Override
    public void setCurve(int curve) {

        this.curve = curve;

        textSticker.setLayer(curve);
        textArtView.setCurvingAngle(curve);
        textArtView.invalidate();
        stickerView.invalidate();

    }

    @Override
    public void setTypeface(Typeface typeface) {

        textPaint.setTypeface(typeface);
        textSticker.getPaint().setTypeface(typeface);
        textArtView.setTypeface(typeface);
        textArtView.getPaint().setTypeface(typeface);
        textArtView.invalidate();
        stickerView.invalidate();
    }

    @Override
    public void setFontSize(int fontSize) {

        textPaint.setTextSize(fontSize);
        textSticker.getPaint().setTextSize(fontSize);
        textArtView.setTextSize(fontSize);
        textArtView.getPaint().setTextSize(fontSize);
        textArtView.invalidate();
        stickerView.invalidate();

    }

    /**
     * Alpha is set on the paints directly, but the preview gets a rebuilt color from textPaint's
     * RGB with the new alpha: opacity 128 on 0xFF2196F3 gives 0x802196F3.
     */
    @Override
    public void setOpacity(int opacity) {

        textPaint.setAlpha(opacity);
        textSticker.setAlpha(opacity);
        textSticker.getPaint().setAlpha(opacity);

        textArtView.setTextColor(Color.argb(opacity, Color.red(textPaint.getColor()), Color.green(textPaint.getColor()), Color.blue(textPaint.getColor())));
        textArtView.getPaint().setColor(Color.argb(opacity, Color.red(textPaint.getColor()), Color.green(textPaint.getColor()), Color.blue(textPaint.getColor())));
        textArtView.invalidate();
        stickerView.invalidate();
    }

    /**
     * The shader is cleared first because a paint with a shader ignores its color; setColor also
     * replaces the alpha, so an earlier opacity is lost unless set again.
     */
    @Override
    public void setTextColor(int color) {
        textPaint.setShader(null);
        textSticker.getPaint().setShader(null);
        textPaint.setColor(color);
        textSticker.getPaint().setColor(color);
        textArtView.getPaint().setShader(null);
        textArtView.setTextColor(color);
        textArtView.getPaint().setColor(color);
        textArtView.invalidate();
        stickerView.invalidate();
    }

    /**
     * Applies the given shadow directly to all four targets, bypassing the presets and leaving
     * shadowIndex unchanged.
     */
    @Override
    public void setShadow(float shadowRadius, float shadowDx, float shadowDy, int shadowColor) {

        textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        textSticker.getPaint().setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);

        textArtView.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        textArtView.getPaint().setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        textArtView.invalidate();

        textSticker.getPaint().setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        textSticker.setOffsetX(shadowRadius);
        textSticker.setOffsetY(shadowDx);
        textSticker.setShear(shadowDy);
        textSticker.setOutlineColor(shadowColor);
        stickerView.invalidate();

    }

    /**
     * Protected hook through which setStyle and setShadowColor apply a preset, so a subclass can
     * override it.
     */
    protected void updateShadowPreset(int shadowIndex) {

        applyShadowPreset(shadowIndex);

    }

    /**
     * Opens the input screen with the sticker's text; the result comes back under request code
     * 1002.
     */
    @Override
    public void editText() {
        Intent i = new Intent(AddTextActivity.this, InputTextActivity.class);
        i.putExtra("content", textSticker.getText());
        startActivityForResult(i, 1002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only a confirmed edit with data changes anything; the new text goes to the preview, the
        // fragment's preview and the sticker.
        if (resultCode == RESULT_OK && data != null && requestCode == 1002) {
            String content = data.getStringExtra("content");
            textArtView.setText(content);
            textEditFragment.setPreviewText(content);
            textSticker.setText(content);
            stickerView.invalidate();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The fragment gets the first chance to consume back; only when none exists or it declines
     * does the activity close.
     */
    @Override
    public void onBackPressed() {
        if (textEditFragment == null || !textEditFragment.handleBackPress()) {
            super.onBackPressed();
        }
    }

    public void onClickBack(View v) {
        onBackPressed();
    }

    /**
     * Done is also ignored while the fragment consumes it as a back step.
     */
    public void onClickDone(View v) {

        if (textEditFragment != null && textEditFragment.handleBackPress())
            return;

        TextStyle textStyle = new TextStyle();
        textStyle.setPaint(textPaint);
        textStyle.setText(textArtView.getText().toString().trim());
        // The curve value travels in the TextStyle's size field.
        textStyle.setSize(curve);
        textStyle.setEffect(textSticker);

        // Listeners are told only about new text; in edit mode the selected item's own paint and
        // text view were styled directly.
        if (!editMode) {
            SelectionManager.getInstance().notifyListeners(textStyle);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The panel is built again after the first layout, so no saved fragment is restored.
        super.onCreate(null);

        Intent intent = getIntent();

        editMode = intent.getBooleanExtra("edit_mode", false);

        setContentView(R.layout.activity_add_text_screen);
        toolbar = findViewById(R.id.toolbar);
        // Begun here but committed only after layout, in showEditFragment.
        fragmentManager = getSupportFragmentManager().beginTransaction();

        initViews();

    }

    @Override
    protected void onDestroy() {

        // A configuration change keeps the static bitmap for the recreated activity; any other
        // destroy recycles it and clears the field.
        if (sourceBitmap != null && !isChangingConfigurations()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
