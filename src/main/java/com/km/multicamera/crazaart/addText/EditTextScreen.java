/*
 * Hosts the screen for creating or restyling one text layer on the collage. On the first layout it
 * either builds a new TextItem from a preset string and adds it to the shared CollageState, or,
 * when the intent's "mode" extra is true, takes the current anchor item from CollageState; then it
 * adds a TextArtPropertiesFragment. The fragment calls back through TextArtCallback, and each
 * setter applies a style to the paint field, the TextArtView and sometimes the TextItem itself,
 * then redraws. Text edits round-trip through InputTextActivity, and backing out of a new layer
 * removes it from CollageState.
 */
package com.km.multicamera.crazaart.addText;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.dexati.adclient.AdClientManager;
import com.km.multicamera.crazaart.LayoutSelectionActivity;
import com.km.multicamera.crazaart.addText.multitouch.TextItem;
import com.km.multicamera.crazaart.layer.LayerListActivity;
import com.km.multicamera.crazaart.common.CollageState;
import com.km.multiphoto.camera.R;
import com.km.textartlibnew.textproperties.TextArtPropertiesFragment;
import com.km.textartlibnew.views.TextArtView;

import java.util.List;

public class EditTextScreen extends AppCompatActivity implements
        TextArtPropertiesFragment.TextArtCallback {

    private TextArtView textArtView;

    private static final int REQUEST_CODE_LAYOUT = 1001;

    private static final int REQUEST_CODE_EDIT_TEXT = 1002;
    /**
     * After the first layout this holds what textArtSticker.getPaint() returned, so setters that
     * touch only this field still style the layer through it; every setter dereferences it, so
     * none may run before that layout pass.
     */
    private Paint paint;

    private TextArtPropertiesFragment textEditFragment;
    private FragmentTransaction fragmentTransaction;

    private static StickerViewEditText stickerView;

    private int shadowStyle;
    /**
     * Opaque green in ARGB, used by every shadow preset until setShadowColor replaces it.
     */
    private int shadowColor = 0xFF00FF00;
    private int curve;
    private TextItem textArtSticker;
    /**
     * True when launched with the "mode" extra set, meaning an existing layer is restyled instead
     * of a new one created.
     */
    private boolean editMode;
    private Toolbar toolbar;

    /**
     * Must run after textArtSticker is set, which is why the layout listener calls it last. In
     * edit mode the fragment is seeded with the layer's opacity, shadow, curve and paint so its
     * controls start at the existing style. It commits the transaction begun in onCreate, so it
     * can succeed only once per activity.
     */
    private void showEditFragment() {
        textEditFragment = new TextArtPropertiesFragment();
        textEditFragment.setPreviewText(textArtSticker.getText());

        if (textArtSticker != null && editMode) {

            textEditFragment.setArgs(textArtSticker.getOpacity(),
                    textArtSticker.getShadowRadius(),
                    textArtSticker.getShadowDx(),
                    textArtSticker.getShadowDy(),
                    textArtSticker.getShadowColor(),
                    textArtSticker.getCurve(),
                    textArtSticker.getPaint());

        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEditMode", editMode);
        textEditFragment.setArguments(bundle);
        fragmentTransaction.add(R.id.layout_fragment_container, textEditFragment);
        fragmentTransaction.commit();
    }

    /**
     * Creates a TextItem sized to the TextArtView's measured width and height, registers it in
     * CollageState and makes it the selected object so touches move it. It needs layout to have
     * happened, or both sizes are 0. The position passed to load is the sticker view's centre
     * minus half the text size: a 1080x1400 sticker view and a 400x120 text view give (340, 640).
     */
    private void addTextSticker(String text) {
        Resources resources = getResources();
        paint = new Paint();
        textArtView.setText(text);

        // New text starts in the accent color on both the view and the view's own paint.
        textArtView.setTextColor(getResources().getColor(R.color.colorAccent));
        textArtView.getPaint().setColor(getResources().getColor(R.color.colorAccent));
        textArtView.invalidate();

        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        int w = textArtView.getWidth();
        int h = textArtView.getHeight();

        textArtSticker = new TextItem(w, h, textArtView, getResources());
        paint = textArtSticker.getPaint(); // the layer keeps its style: edit mode reads it back from here
        textArtSticker.setText(text);
        int[] center = {stickerView.getWidth() / 2 - w / 2,
                stickerView.getHeight() / 2 - h / 2};
        textArtSticker.load(resources, center);

        CollageState.getInstance().addItem(textArtSticker);
        stickerView.setSelectedObject(textArtSticker);
        stickerView.invalidate();


    }

    /**
     * Sizes are not known yet in onCreate, so layer setup waits for the first global layout; the
     * listener removes itself at once so the setup runs one time even though later layouts keep
     * firing.
     */
    private void initViews() {
        textArtView = findViewById(R.id.text_view_entered_text_scene_maker);
        stickerView = findViewById(R.id.sticker);


        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay();

        stickerView.invalidate();

        stickerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                stickerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                stickerView.invalidate();
                if (!editMode) {
                    addTextSticker(getString(R.string.btn_quick_pix));
                } else {
                    // The layer being edited is whatever CollageState holds as anchor; the cast
                    // assumes it is a TextItem. textArtView is swapped for the item's own text
                    // view, so later setters style that view instead of the one from the layout.
                    textArtSticker = (TextItem) CollageState.getInstance().getAnchor();

                    paint = new Paint();
                    paint = textArtSticker.getPaint();

                    textArtView = textArtSticker.getTextView();
                    stickerView.setSelectedObject(textArtSticker);
                }
                showEditFragment();
            }
        });
    }

    /**
     * Clears any gradient shader first, since a Paint with a shader draws the shader instead of
     * its solid color.
     */
    @Override
    public void setTextColor(int finalColor) {
        paint.setShader(null);
        paint.setColor(finalColor);
        textArtView.getPaint().setShader(null);
        textArtView.setTextColor(finalColor);
        textArtView.getPaint().setColor(finalColor);
        textArtView.invalidate();
        stickerView.invalidate();
    }

    /**
     * The shader takes over from the solid color on both paints until setTextColor removes it
     * again.
     */
    @Override
    public void setShader(Shader shader) {
        paint.setShader(shader);
        textArtView.getPaint().setShader(shader);
        textArtView.invalidate();
        stickerView.invalidate();
    }

    @Override
    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        textArtView.setTypeface(typeface);
        textArtView.getPaint().setTypeface(typeface);
        textArtView.invalidate();
        stickerView.invalidate();
    }

    /**
     * Click handler that opens LayoutSelectionActivity for a result under REQUEST_CODE_LAYOUT.
     */
    public void cropImage(View v) {
        Intent intent = new Intent(this, LayoutSelectionActivity.class);
        startActivityForResult(intent, REQUEST_CODE_LAYOUT);
    }

    /**
     * Stores the sticker view's item list into CollageState before opening the layer list;
     * getImageList itself reads CollageState's list.
     */
    public void layerImage(View v) {
        CollageState.getInstance().setItems(stickerView.getImageList());
        Intent intent = new Intent(this, LayerListActivity.class);
        startActivity(intent);
    }

    /**
     * Maps a preset index to a shadow radius and x/y offset, each drawn in the current
     * shadowColor; an index outside 0 to 6 gets the same values as 0. For example style 1 is
     * radius 1.5 at offset (3, -3), placing the shadow right of and above the text, while styles
     * 2, 3 and 6 are centred glows of radius 10, 15 and 20. These presets do not update the
     * TextItem's stored shadow fields.
     */
    private void setShadowStyle(int shadowStyle) {

        switch (shadowStyle) {
            case 0:
                paint.setShadowLayer(1.5f, 3, 3, shadowColor);
                textArtView.setShadowLayer(1.5f, 3, 3, shadowColor);
                paint.setShadowLayer(1.5f, 3, 3, shadowColor);
                break;

            case 1:
                paint.setShadowLayer(1.5f, 3, -3, shadowColor);
                textArtView.setShadowLayer(1.5f, 3, -3, shadowColor);
                textArtView.getPaint().setShadowLayer(1.5f, 3, -3, shadowColor);
                break;

            case 2:
                paint.setShadowLayer(10f, 0, 0, shadowColor);
                textArtView.setShadowLayer(10f, 0, 0, shadowColor);
                textArtView.getPaint().setShadowLayer(10f, 0, 0, shadowColor);
                break;

            case 3:
                paint.setShadowLayer(15f, 0, 0, shadowColor);
                textArtView.setShadowLayer(15f, 0, 0, shadowColor);
                textArtView.getPaint().setShadowLayer(15f, 0, 0, shadowColor);
                break;

            case 4:
                paint.setShadowLayer(4, 1, 1, shadowColor);
                textArtView.setShadowLayer(4, 1, 1, shadowColor);
                textArtView.getPaint().setShadowLayer(4, 1, 1, shadowColor);
                break;

            case 5:
                paint.setShadowLayer(7f, 5f, 9f, shadowColor);
                textArtView.setShadowLayer(7f, 5f, 9f, shadowColor);
                textArtView.getPaint().setShadowLayer(7f, 5f, 9f, shadowColor);
                break;

            case 6:
                paint.setShadowLayer(20, 0, 0, shadowColor);
                textArtView.setShadowLayer(20, 0, 0, shadowColor);
                textArtView.getPaint().setShadowLayer(20, 0, 0, shadowColor);
                break;
            default:
                paint.setShadowLayer(1.5f, 3, 3, shadowColor);
                textArtView.setShadowLayer(1.5f, 3, 3, shadowColor);
                textArtView.getPaint().setShadowLayer(1.5f, 3, 3, shadowColor);
                break;
        }
    }

    /**
     * The curve is also stored on the TextItem, which is where showEditFragment reads it back in
     * edit mode.
     */
    @Override
    public void setCurve(int curve) {
        this.curve = curve;
        textArtSticker.setCurve(this.curve);
        textArtView.setCurvingAngle(this.curve);
        textArtView.invalidate();
        stickerView.invalidate();
    }

    /**
     * Remembers the preset index so a later setShadowColor can reapply it in the new color.
     */
    @Override
    public void setStyle(int style) {
        shadowStyle = style;
        applyShadowStyle(style);
        textArtView.invalidate();
        stickerView.invalidate();
    }

    @Override
    public void setShadowColor(int color) {
        shadowColor = color;
        applyShadowStyle(shadowStyle);
        textArtView.invalidate();
        stickerView.invalidate();
    }

    /**
     * The size goes to the paint field, the layer's paint, the view and the view's paint so the
     * preview and the layer follow the same value.
     */
    @Override
    public void setFontSize(int fontSize) {
        paint.setTextSize(fontSize);
        textArtSticker.getPaint().setTextSize(fontSize);
        textArtView.setTextSize(fontSize);
        textArtView.getPaint().setTextSize(fontSize);
        textArtView.invalidate();
        stickerView.invalidate();
    }

    /**
     * The only shadow setter that also records radius, offsets and color on the TextItem, the
     * values showEditFragment reads back in edit mode.
     */
    @Override
    public void setShadow(float radius, float dx, float dy, int color) {
        paint.setShadowLayer(radius, dx, dy, color);
        textArtSticker.getPaint().setShadowLayer(radius, dx, dy, color);
        textArtSticker.setShadowRadius(radius);
        textArtSticker.setShadowDx(dx);
        textArtSticker.setShadowDy(dy);
        textArtSticker.setShadowColor(color);
        textArtView.setShadowLayer(radius, dx, dy, color);
        textArtView.getPaint().setShadowLayer(radius, dx, dy, color);
        textArtView.invalidate();
        stickerView.invalidate();
    }

    /**
     * Rebuilds the view's color from the paint's RGB with the new alpha; setAlpha changes only the
     * alpha, so the RGB read back is unchanged. Example: opacity 128 on a paint color of
     * 0xFFFF0000 gives 0x80FF0000.
     */
    @Override
    public void setOpacity(int opacity) {
        paint.setAlpha(opacity);
        textArtSticker.setOpacity(opacity);
        textArtView.setTextColor(Color.argb(opacity, Color.red(paint.getColor()), Color.green(paint.getColor()), Color.blue(paint.getColor())));
        textArtView.getPaint().setColor(Color.argb(opacity, Color.red(paint.getColor()), Color.green(paint.getColor()), Color.blue(paint.getColor())));
        textArtView.invalidate();
        stickerView.invalidate();
    }

    /**
     * The current text goes out under "content", and InputTextActivity returns the edited string
     * under the same key.
     */
    @Override
    public void editText() {
        Intent intent = new Intent(this, InputTextActivity.class);
        intent.putExtra("content", textArtSticker.getText());
        startActivityForResult(intent, REQUEST_CODE_EDIT_TEXT);
    }

    protected void applyShadowStyle(int style) {
        setShadowStyle(style);
    }

    /**
     * Acts only on REQUEST_CODE_EDIT_TEXT with RESULT_OK and non-null data; the new text goes to
     * the fragment preview, the layer and the view.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    case REQUEST_CODE_EDIT_TEXT:
                        String content = data.getStringExtra("content");
                        textEditFragment.setPreviewText(content);
                        textArtSticker.setText(content);

                        textArtView.setText(content);
                        break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance to consume back; only when it does not is the screen
        // left.
        if(textEditFragment == null || !textEditFragment.handleBackPress()){
            // A layer created in this session is removed so cancelling leaves the collage as it
            // was; in edit mode the layer is kept with any style changes already applied.
            if (!editMode && textArtSticker != null) {
                List<Object> items = CollageState.getInstance().getItems();
                items.remove(textArtSticker);
            }

            if (AdClientManager.isAdLoaded(getApplication())) {
                AdClientManager.showAd(this);
            }

            super.onBackPressed();
        }
    }

    public void onClickBack(View view) {
        onBackPressed();
    }

    /**
     * Unlike back, leaving through done keeps a newly created layer in CollageState.
     */
    public void onClickDone(View view) {
        if(textEditFragment == null || !textEditFragment.handleBackPress()){
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation follows the canvas shape: wider than tall locks landscape, anything else,
        // including a square, locks portrait.
        if (CollageState.getInstance().getCanvasRect().width() > CollageState.getInstance().getCanvasRect().height()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // A missing "mode" extra means a new layer is created.
        editMode = getIntent().getBooleanExtra("mode", false);

        setContentView(R.layout.activity_add_text_edit);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_left);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        // Opened here but committed only in showEditFragment, after the first layout.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        initViews();
        if (AdClientManager.isAdLoaded(getApplication())) {
            AdClientManager.showAd(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (stickerView != null) {
            stickerView.invalidate();
        }
    }
}
