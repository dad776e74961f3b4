/*
 * Draws freehand strokes onto the collage, either starting a new drawing layer or editing an
 * existing one when the "mode" extra is true. Brush color comes from a color seek bar, an SVBar
 * and a palette of shades. Each pick updates currentStroke and passes it to the DrawingView, which
 * copies its settings into the layer used for the next strokes. The layer lives in the shared
 * CollageState item list, so backing out removes a new layer or restores a copy of an edited one.
 */
package com.km.multicamera.crazaart.drawing;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.dexati.adclient.AdClientManager;
import com.km.multicamera.crazaart.addText.ColorPaletteBuilder;
import com.km.multicamera.crazaart.addText.ColorSelectListener;
import com.km.multicamera.crazaart.common.ColorPrefs;
import com.km.multicamera.crazaart.common.CollageState;
import com.km.multicamera.utils.ColorShades;
import com.km.multicamera.view.SVBar;
import com.km.multiphoto.camera.R;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

public class DrawingActivity extends AppCompatActivity implements ColorSelectListener {

    private RelativeLayout colorLayout;
    /**
     * true when an existing layer is being edited, read from the "mode" intent extra in onCreate
     */
    private boolean layerMode;
    /**
     * brush template whose color and size are copied into the layer; the strokes actually drawn
     * are created by the layer itself on each touch
     */
    private Stroke currentStroke;

    // copy of the edited layer, restored when the user backs out
    private DrawingLayer originalLayer;
    private DrawingView drawingView;
    private View colorPanel;
    private SeekBar sizeSeekBar;
    private ColorSeekBar colorSeekBar;

    static {
        // runs once when the class loads, so it is set before any layout of this screen is
        // inflated
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    @Override
    public void onColorSelected(int color) {
        // with no stroke yet, a new PathStroke is started so the first color pick still reaches
        // the layer; either way setDrawingObject copies the color into the layer for later strokes
        if (currentStroke != null) {
            currentStroke.setColor(color);
            drawingView.setDrawingObject(currentStroke);
        }
        else {
            currentStroke = new PathStroke();
            currentStroke.setColor(color);
            drawingView.setDrawingObject(currentStroke);
        }
    }

    @Override
    public void onBackPressed() {
        // a new layer was added to the collage items by the view, so it is taken out; an edited
        // layer is swapped back for the copy made in onCreate, dropping the changes
        if (!layerMode) {
            drawingView.removeLayer();
        } else {
            drawingView.replaceLayer(originalLayer);
        }
        if(AdClientManager.shouldShowAd(getApplication())){
            AdClientManager.showAd(this);
        }
        super.onBackPressed();
    }

    public void onClickBack(View view) {
        this.onBackPressed();
    }

    public void onClickBrushSize(View view){
        // each panel hides the other first, so at most one of the two is open at a time
        colorPanel.setVisibility(View.GONE);
        View brushSizePanel = findViewById(R.id.rl_brush_size);
        if (brushSizePanel.getVisibility() == View.VISIBLE) {
            brushSizePanel.setVisibility(View.INVISIBLE);
        } else {
            brushSizePanel.setVisibility(View.VISIBLE);
        }
    }

    public void onClickColor(View view){
        findViewById(R.id.rl_brush_size).setVisibility(View.GONE);
        if(colorPanel.isShown()){
            colorPanel.setVisibility(View.GONE);
        } else {
            colorPanel.setVisibility(View.VISIBLE);
        }
    }

    public void onClickDone(View view){
        // the shared collage state is flagged saved and locked before the empty-layer check and
        // finish
        CollageState.getInstance().setSaved(true);
        CollageState.getInstance().setLocked(true);
        // a layer without any strokes is not kept
        if (drawingView.getDrawingObject() != null && drawingView.getDrawingObject().getUndoStack().size() <= 0){
            drawingView.removeLayer();
        }
        finish();
    }

    public void onClickRedo(View view){
        if(drawingView != null) drawingView.redo();
    }

    public void onClickUndo(View view){
        if(drawingView != null) drawingView.undo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // orientation follows the collage canvas, e.g. a 1200x800 rect requests landscape while a
        // square 800x800 one falls to portrait, since width is not greater than height; with no
        // rect the orientation is left as it is
        if (CollageState.getInstance().getCanvasRect() != null) {
            if (CollageState.getInstance().getCanvasRect().width() > CollageState.getInstance().getCanvasRect().height()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(R.layout.activity_drawing);
        setupToolbar();

        drawingView = findViewById(R.id.drawingview);
        final SVBar svBar = findViewById(R.id.svbar);
        this.colorLayout = findViewById(R.id.colorRelative);
        colorPanel = findViewById(R.id.rl_color);
        colorSeekBar = findViewById(R.id.colorSlider);
        // a color picked here is passed to the SVBar and a palette of its shades is rebuilt in
        // layout_items; this listener does not touch currentStroke itself
        colorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                svBar.setColor(color);
                int[] colors;
                colors = ColorShades.generateShades(color);
                ColorPaletteBuilder.populateColorPalette(DrawingActivity.this, (LinearLayout) findViewById(R.id.layout_items), DrawingActivity.this, colors);
            }
        });

        sizeSeekBar = findViewById(R.id.seekbar_size);
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // the progress becomes the stroke size, e.g. 20 gives a PathStroke paint width of
                // 23; nothing happens while currentStroke is null
                if (currentStroke != null) {
                    currentStroke.setStrokeSize(i);
                    drawingView.setDrawingObject(currentStroke);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // only closes the color panel; the stroke is not changed here
        findViewById(R.id.iv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPanel.setVisibility(View.GONE);
            }
        });

        svBar.setOnColorChangeListener(new SVBar.ColorChangeListener() {
            @Override
            public void onColorChanged(int newColor) {
                // same handling as onColorSelected, so SVBar and palette picks feed the same
                // stroke
                if (currentStroke != null) {
                    currentStroke.setColor(newColor);
                    drawingView.setDrawingObject(currentStroke);
                }
                else {
                    currentStroke = new PathStroke();
                    currentStroke.setColor(newColor);
                    drawingView.setDrawingObject(currentStroke);
                }
            }
        });
        this.layerMode = getIntent().getBooleanExtra("mode", false);

        if (!this.layerMode) {
            // a new drawing starts from the saved color preference and size 20, and
            // setDrawingObject already creates the layer and adds it to the collage items
            this.currentStroke = new PathStroke();
            currentStroke.setColor(ColorPrefs.loadColor(this));
            currentStroke.setStrokeSize(20.0f);
            if (this.currentStroke != null) this.drawingView.setDrawingObject(this.currentStroke);
        } else {

            // the CollageState anchor must be a DrawingLayer or the cast throws; the copy is taken
            // before any edit so onBackPressed can restore it, while the view edits the anchor in
            // place
            DrawingLayer bitmaskLayer = (DrawingLayer)CollageState.getInstance().getAnchor();
            originalLayer = new DrawingLayer(bitmaskLayer);
            drawingView.setDrawingLayer(bitmaskLayer);
            // may be null, since the layer clears its current stroke after applyStroke and after
            // each finished stroke
            this.currentStroke = drawingView.getDrawingObject().getCurrentStroke();
        }

        if(AdClientManager.shouldShowAd(getApplication())){
            AdClientManager.showAd(this);
        }
    }
}
