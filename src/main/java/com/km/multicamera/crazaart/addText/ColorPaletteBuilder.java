/*
 * Builds a row of round color swatches inside a LinearLayout and keeps at most one of them marked
 * as selected. Each color from the array becomes a RoundedImageView wrapped in its own vertical
 * LinearLayout. A click clears the selection flag on every swatch in the container, sets it on the
 * clicked one, and reports the color to the listener. The swatch's view id holds its color value,
 * which is how the click handler recovers the color.
 */
package com.km.multicamera.crazaart.addText;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.km.multiphoto.camera.R;

public class ColorPaletteBuilder {

    /**
     * Clears the container first, so calling this again replaces the palette instead of appending
     * to it. The click handler casts every child of the container to LinearLayout and every
     * grandchild to RoundedImageView, so other views added to the container would make a click
     * throw ClassCastException.
     */
    public static void populateColorPalette(final Context activity, final LinearLayout container,
                                            final ColorSelectListener listener, int[] colors) {
        if (container != null) {
            container.removeAllViewsInLayout();
        }
        activity.getResources().getDimension(R.dimen.item_padding);
        int imageSize = (int) activity.getResources().getDimension(R.dimen.color_view_size);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // Each swatch gets a fixed square size from the color_view_size dimension plus a 5-pixel
        // margin on every side; one params object is shared by all swatches.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageSize,
                imageSize);
        imageParams.setMargins(5, 5, 5, 5);
        for (int i = 0; i < colors.length - 1; i++) {
            int colors1 = colors[i];
            LinearLayout ll = new LinearLayout(activity);
            ll.setLayoutParams(layoutParams);
            ll.setOrientation(LinearLayout.VERTICAL);
            RoundedImageView img = new RoundedImageView(activity);
            img.setLayoutParams(imageParams);
            // The id is the color itself, so onClick can pass v.getId() straight to the listener;
            // ids are not unique if the array repeats a color.
            img.setId(colors1);
            img.setColor(colors1);
            img.setSelected(false);
            img.setImageResource(R.drawable.ic_launcher);
            img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A deselect pass over every swatch runs before the clicked one is selected,
                    // so only the clicked swatch ends up showing the ring.
                    int count = container.getChildCount();
                    for (int i = 0; i < count; i++) {
                        LinearLayout ll = (LinearLayout) container.getChildAt(i);
                        int cc = ll.getChildCount();
                        for (int j = 0; j < cc; j++) {
                            RoundedImageView ii = (RoundedImageView) ll.getChildAt(j);
                            ii.setSelected(false);
                            ii.invalidate();
                        }
                    }
                    RoundedImageView biv = (RoundedImageView) v;
                    biv.setSelected(true);
                    biv.invalidate();
                    listener.onColorSelected(v.getId());
                }
            });
            ll.addView(img);
            container.addView(ll);
        }
    }
}
