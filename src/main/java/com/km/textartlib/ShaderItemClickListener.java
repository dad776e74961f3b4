/*
 * Item click handler for the texture grid. It decodes the tapped drawable and sets it as a
 * BitmapShader that repeats on both axes on the preview's paint, so the text is filled with the
 * tiled image.
 */
package com.km.textartlib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.view.View;
import android.widget.AdapterView;

/** Fills the text with the chosen texture. */
public class ShaderItemClickListener implements AdapterView.OnItemClickListener {
    private final TextArtLibActivity activity;

    public ShaderItemClickListener(TextArtLibActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes activity.shaderIds, so that list must be in the same order as the
        // one the grid's adapter shows.
        Bitmap texture = BitmapFactory.decodeResource(activity.getResources(), (Integer) activity.shaderIds.get(position));
        activity.previewView.getPaint().setShader(new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        // Replacing the paint's shader does not redraw the view, hence the explicit invalidate.
        activity.previewView.invalidate();
    }
}
