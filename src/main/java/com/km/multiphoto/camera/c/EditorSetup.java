/*
 * Adds one clickable thumbnail for each frame id to the given strip, in the array's order. Every
 * tap passes that frame's drawable id to the listener. The views are appended without clearing the
 * layout first, so calling setup a second time on the same layout leaves two sets of thumbnails.
 */
package com.km.multiphoto.camera.c;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.km.multiphoto.camera.R;
import com.km.multiphoto.camera.a.FrameSelectListener;

/** Fills the PIP editor's strip with the frames. */
public class EditorSetup {

    /**
     * The first entry is the frame a PIP screen starts with, and PathLibrary gives windows for
     * each of these five ids.
     */
    public static final int[] FRAMES = {
            R.drawable.frame_001, R.drawable.frame_002, R.drawable.frame_003,
            R.drawable.frame_004, R.drawable.frame_005
    };

    /** One thumbnail of the given size per frame; a tap tells the listener that frame's id. */
    public static void setup(Activity activity, LinearLayout layout, final FrameSelectListener listener,
                             int width, int height) {
        for (final int frame : FRAMES) {
            ImageView thumb = new ImageView(activity);
            thumb.setImageResource(frame);
            thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
            thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener captures its own loop value, so a tap reports the frame of the
                    // thumbnail that was tapped.
                    listener.onFrameSelected(frame);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            // The margins are a tenth of the size on every side; with the 120 x 120 config that is
            // 12 px, so each thumbnail takes 144 px of the strip.
            params.setMargins(width / 10, height / 10, width / 10, height / 10);
            layout.addView(thumb, params);
        }
    }
}
