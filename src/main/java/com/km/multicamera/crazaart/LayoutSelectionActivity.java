/*
 * Lets the user choose a portrait, landscape or square collage layout and returns that choice to
 * the caller. When CollageState holds both a template and a template style, the choice is one of
 * the template's styles, previewed from its background path and written back to CollageState on
 * Done. Otherwise the choice is an index of 0, 1 or 2, returned in the layoutsizeselected extra.
 * onCreate reads the shared state and calls updatePreview to mark the current choice, onClick
 * changes it, and onClickDone ends the screen with RESULT_OK.
 */
package com.km.multicamera.crazaart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dexati.adclient.AdClientManager;
import com.km.multicamera.AppRequestManager;
import com.km.multicamera.RequestManagers;
import com.km.multicamera.crazaart.common.CollageState;
import com.km.multicamera.crazaart.jsonutil.Template;
import com.km.multicamera.crazaart.jsonutil.TemplateStyle;
import com.km.multiphoto.camera.R;

public class LayoutSelectionActivity extends AppCompatActivity {
    /**
     * Read from the CollageState singleton in onCreate, along with selectedStyle, which each
     * selection replaces in template mode.
     */
    private Template template;
    private AppRequestManager requestManager;
    private ImageView previewView;
    private TemplateStyle selectedStyle;
    /**
     * Layout index used only when there is no template style: 0 for portrait, 1 for landscape, 2
     * for square.
     */
    private int selectedIndex;

    /**
     * Sets up the toolbar
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Title and home controls are hidden; going back is handled through onClickBack instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    @Override
    public void onBackPressed() {
        // An available ad is shown in place of closing the screen.
        boolean isAdAvailable = AdClientManager.isAdAvailable(getApplication());
        if (isAdAvailable) {
            AdClientManager.showAd(this);
        } else {
            super.onBackPressed();
        }
    }

    public void onClick(View v) {
        // All three icons are reset first so that only the tapped one ends up highlighted.
        clearSelectionIcons();
        if (v.getId() == R.id.imageview_portrait) {
            // Template mode maps portrait to style 0, landscape to style 1 and square to style 2,
            // so getStyles needs at least three entries.
            if (selectedStyle != null && template != null) {
                selectedStyle = template.getStyles().get(0);
                requestManager.load(selectedStyle.getBackgroundPath()).dontAnimate()
                        .skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.ic_loader_01).thumbnail(0.5f).into(previewView);
            } else {
                // Without a template style, a static preview drawable is shown and the index is
                // recorded for onClickDone.
                previewView.setImageResource(R.drawable.portrait_selected);
                selectedIndex = 0;
            }
            ImageView p = (ImageView) findViewById(R.id.imageview_portrait);
            p.setImageResource(R.drawable.portrait_selected);
        } else if (v.getId() == R.id.imageview_square) {
            if (selectedStyle != null && template != null) {
                selectedStyle = template.getStyles().get(2);
                requestManager.load(selectedStyle.getBackgroundPath()).dontAnimate()
                        .skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.ic_loader_01).thumbnail(0.5f).into(previewView);
            } else {
                previewView.setImageResource(R.drawable.square_selected);
                selectedIndex = 2;
            }

            ImageView p = (ImageView) findViewById(R.id.imageview_square);
            p.setImageResource(R.drawable.square_selected);
        } else if (v.getId() == R.id.imageview_landscape) {
            if (selectedStyle != null && template != null) {
                selectedStyle = template.getStyles().get(1);
                requestManager.load(selectedStyle.getBackgroundPath()).dontAnimate()
                        .skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.ic_loader_01).thumbnail(0.5f).into(previewView);
            } else {
                previewView.setImageResource(R.drawable.landscap_selected);
                selectedIndex = 1;
            }

            ImageView p = (ImageView) findViewById(R.id.imageview_landscape);
            p.setImageResource(R.drawable.landscap_selected);
        }
    }

    public void onClickBack(View v) {
        // Goes through onBackPressed so the ad check applies here too.
        onBackPressed();
    }

    public void onClickDone(View v) {
        // The launching intent is reused as the result, so its original extras come back along
        // with any layoutsizeselected value.
        final Intent intent = getIntent();
        if (selectedStyle != null && template != null) {
            // In template mode, the choice is passed through CollageState rather than through the
            // intent.
            CollageState.getInstance().setTemplateStyle(selectedStyle);
        } else {
            intent.putExtra("layoutsizeselected", selectedIndex);
        }

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_selection);

        setupToolbar();

        // Both values must be read before updatePreview, which compares the style against the
        // template's entries.
        template = CollageState.getInstance().getTemplate();
        selectedStyle = CollageState.getInstance().getTemplateStyle();
        previewView = (ImageView) findViewById(R.id.imageview_preview);

        // requestManager and previewView are both set before updatePreview runs, because it uses
        // them.
        requestManager = RequestManagers.getRequestManager(this);
        if (selectedStyle != null) {
            requestManager.load(selectedStyle.getBackgroundPath()).dontAnimate()
                    .skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.ic_loader_01).thumbnail(0.5f).into(previewView);
        }

        updatePreview();
        boolean isAdAvailable = AdClientManager.isAdAvailable(getApplication());
        if (isAdAvailable) {
            AdClientManager.showAd(this);
        }
    }

    private void updatePreview() {
        clearSelectionIcons();
        if (selectedStyle != null && template != null) {
            // Styles are matched by object identity, and a style that is not among the first three
            // entries leaves every icon unhighlighted.
            if (selectedStyle == template.getStyles().get(0)) {
                requestManager.load(selectedStyle.getBackgroundPath()).dontAnimate()
                        .skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).placeholder(R.drawable.ic_loader_01)
                        .thumbnail(0.5f).into(previewView);
                ImageView v = (ImageView) findViewById(R.id.imageview_portrait);
                v.setImageResource(R.drawable.portrait_selected);
            } else if (selectedStyle == template.getStyles().get(2)) {
                requestManager.load(selectedStyle.getBackgroundPath()).dontAnimate()
                        .skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).placeholder(R.drawable.ic_loader_01)
                        .thumbnail(0.5f).into(previewView);
                ImageView v = (ImageView) findViewById(R.id.imageview_square);
                v.setImageResource(R.drawable.square_selected);
            } else if (selectedStyle == template.getStyles().get(1)) {
                requestManager.load(selectedStyle.getBackgroundPath()).dontAnimate()
                        .skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).placeholder(R.drawable.ic_loader_01)
                        .thumbnail(0.5f).into(previewView);
                ImageView v = (ImageView) findViewById(R.id.imageview_landscape);
                v.setImageResource(R.drawable.landscap_selected);
            }
        } else if (CollageState.getInstance().getCanvasRect().height() > CollageState.getInstance().getCanvasRect().width()) {
            previewView.setImageResource(R.drawable.portrait_selected);
            ((ImageView) findViewById(R.id.imageview_portrait)).setImageResource(R.drawable.portrait_selected);
            selectedIndex = 0;
        } else if (CollageState.getInstance().getCanvasRect().width() > CollageState.getInstance().getCanvasRect().height()) {
            previewView.setImageResource(R.drawable.landscap_selected);
            ((ImageView) findViewById(R.id.imageview_landscape)).setImageResource(R.drawable.landscap_selected);
            selectedIndex = 1;
        } else {
            previewView.setImageResource(R.drawable.square_selected);
            ((ImageView) findViewById(R.id.imageview_square)).setImageResource(R.drawable.square_selected);
            selectedIndex = 2;
        }
    }

    /**
     * Puts the unselected drawable on each of the three layout icons.
     */
    private void clearSelectionIcons() {
        ImageView v = (ImageView) findViewById(R.id.imageview_portrait);
        v.setImageResource(R.drawable.portrait_normal);

        v = (ImageView) findViewById(R.id.imageview_landscape);
        v.setImageResource(R.drawable.landscap_normal);

        v = (ImageView) findViewById(R.id.imageview_square);
        v.setImageResource(R.drawable.square_normal);
    }
}
