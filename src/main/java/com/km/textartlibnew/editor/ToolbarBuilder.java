/*
 * Fills a strip with tappable choices for text styles, fonts or colours. Each method empties the
 * container, adds one child per entry and attaches a click handler. The handler resets the look of
 * every child, highlights the tapped one and reports the choice to the listener by reading the
 * tapped view's id. The handlers cast every child of the container, so the container should hold
 * only the views these methods add.
 */
package com.km.textartlibnew.editor;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.textartlibnew.R;
import com.km.textartlibnew.listener.OpacityListener;
import com.km.textartlibnew.listener.TextChangeListener;
import com.km.multicamera.crazaart.addText.RoundedImageView;

public class ToolbarBuilder {




    /**
     * styles and labels are parallel arrays; styles.length sets the count, so labels must be at
     * least as long.
     */
    public static void addStyleOptions(final Context context, final LinearLayout container, final OpacityListener listener, int[] styles, String[] labels) {
        if (container != null) {
            container.removeAllViewsInLayout();
        }
        int padding = (int) context.getResources().getDimension(R.dimen.item_padding);

        for (int i = 0; i < styles.length; i++) {

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(padding, padding, padding, padding);

            final TextView textView = new TextView(context);
            textView.setLayoutParams(layoutParams);
            textView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            // The first entry starts in the accent colour and the others in white, so one entry
            // shows as chosen before any tap.
            if (i == 0) {
                textView.setTextColor(context.getResources().getColor(R.color.colorAccent));
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.colorWhite));
            }
            textView.setTextSize(20f);
            textView.setText(labels[i]);
            textView.setTextAppearance(context, styles[i]);
            // The id is the entry's index, which the click handler passes back as the selected
            // style.
            textView.setId(i);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Every child is reset to white before the tapped one is highlighted, so only
                    // the tapped entry keeps the accent colour.
                    for (int j = 0; j < container.getChildCount(); j++) {
                        TextView textView = (TextView) container.getChildAt(j);
                        textView.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    }
                    ((TextView) v).setTextColor(context.getResources().getColor(R.color.colorAccent));

                    listener.onStyleSelected(v.getId());

                }
            });
            container.addView(textView);
        }
    }

    /**
     * labels drives the loop and fonts must match it index for index; each label is drawn in its
     * own font as a preview.
     */
    public static void addFontOptions(final Context context, final LinearLayout container, final TextChangeListener listener, String[] labels, final String[] fonts) {
        if (container != null) {
            container.removeAllViewsInLayout();
            container.setBackgroundColor(context.getResources().getColor(R.color.semitransparent50));
        }
        int padding = (int) context.getResources().getDimension(R.dimen.item_padding);

        for (int i = 0; i < labels.length; i++) {

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(padding, padding, padding, padding);

            final TextView textView = new TextView(context);
            textView.setLayoutParams(layoutParams);
            textView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            if (i == 0) {
                textView.setTextColor(context.getResources().getColor(R.color.colorAccent));
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.semiWhite50));
            }
            textView.setTypeface(FontUtils.getTypeface(context, fonts[i]));
            textView.setTextSize(20f);
            textView.setText(labels[i]);
            // The index stored as the id maps a click back to fonts[index], so the listener
            // receives the font name rather than the position.
            textView.setId(i);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    // Unselected fonts use the half-white colour, not the plain white used for
                    // styles.
                    for (int j = 0; j < container.getChildCount(); j++) {
                        TextView textView = (TextView) container.getChildAt(j);
                        textView.setTextColor(context.getResources().getColor(R.color.semiWhite50));
                    }
                    ((TextView) v).setTextColor(context.getResources().getColor(R.color.colorAccent));

                    listener.onFontSelected(fonts[v.getId()]);


                }
            });
            container.addView(textView);
        }
    }

    /**
     * Each swatch sits inside its own vertical wrapper; no swatch starts selected.
     */
    public static void addColorPalette(final Context context, final LinearLayout container, final TextChangeListener listener,int[] colors) {
        if (container != null) {
            container.removeAllViewsInLayout();
        }
        int padding = (int) context.getResources().getDimension(R.dimen.item_padding);
        int colorPaletteSize = (int) context.getResources().getDimension(R.dimen.color_palette_view_size);
        // The last color of the array is not shown.
        for (int i = 0; i < colors.length-1; i++) {

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            LinearLayout parent = new LinearLayout(context);
            parent.setLayoutParams(layoutParams);
            parent.setOrientation(LinearLayout.VERTICAL);
            final RoundedImageView imageView = new RoundedImageView(context);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(colorPaletteSize,
                    colorPaletteSize);
            layoutParams1.setMargins(5,5,5,5);
            imageView.setLayoutParams(layoutParams1);
            // The id is the colour value itself, so the click handler can hand it straight to the
            // listener without a lookup.
            imageView.setId(colors[i]);
            imageView.setColor(colors[i]);
            imageView.setSelected(false);
            imageView.setImageResource(R.drawable.ic_launcher);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    // Selection is cleared two levels deep, through each wrapper to its swatch,
                    // before the tapped swatch is marked; invalidate makes each swatch redraw its
                    // selected state.
                    for (int j = 0; j < container.getChildCount(); j++) {
                        LinearLayout parent = (LinearLayout)container.getChildAt(j);
                        for(int k = 0; k<parent.getChildCount();k++){
                            RoundedImageView colorValueBtn = (RoundedImageView) parent.getChildAt(k);
                            colorValueBtn.setSelected(false);
                            colorValueBtn.invalidate();
                        }
                    }
                    RoundedImageView colorButton = (RoundedImageView) v;
                    colorButton.setSelected(true);
                    colorButton.invalidate();
                    listener.onColorSelected(v.getId());

                }
            });
            parent.addView(imageView);

            container.addView(parent);
        }
    }

}
