/*
 * Builds a horizontal, scrollable strip of filter thumbnails and reports which one the user picks.
 * populate clears the view, wraps one inflated item per title in a single horizontal LinearLayout,
 * and hands each item's image and progress bar to the FilterImageLoader. The loader fills in
 * thumbnails while a placeholder bitmap shows. Clicks store the item's position and pass it to the
 * ItemLockedListener. populate also calls the listener with index 0 when it finishes, so
 * setOnItemLockedListener must be called before populate.
 */
package com.km.multicamera.threedmirrors.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.km.multicamera.l.a.Filters;
import com.km.multicamera.view.CircleImageView;
import com.km.multiphoto.camera.R;

import java.util.ArrayList;

public class HomeFeatureLayout extends HorizontalScrollView {
    private long createdAt = System.currentTimeMillis();
    private Context context = null;
    private ArrayList<String> titles = null;
    /**
     * Index of the last item passed to the listener; it is reset to 0 on every populate.
     */
    private int selectedPosition = 0;
    private Point size;
    private FilterImageLoader thumbnailLoader;
    private Bitmap placeholderBitmap, iconBitmap;
    private ItemLockedListener itemLockedListener;

    public HomeFeatureLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The item count comes from titles, so filterTypes needs at least titles.size() entries. Only
     * size.x is read, to size the items.
     */
    public void populate(Context c, FilterImageLoader thumbnailLoader, Bitmap placeholderBitmap, Bitmap iconBitmap, ArrayList<String> titles, Point size, Filters.FilterType[] filterTypes) {
        this.context = c;
        this.thumbnailLoader = thumbnailLoader;
        this.placeholderBitmap = placeholderBitmap;
        this.titles = titles;
        this.iconBitmap = iconBitmap;
        this.size = size;
        selectedPosition=0;
        // A HorizontalScrollView may host only one direct child, so the old strip is removed
        // before the new LinearLayout is added.
        this.removeAllViews();

        Context ctx = this.getContext();
        LinearLayout linLay = new LinearLayout(ctx);
        linLay.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        linLay.setOrientation(LinearLayout.HORIZONTAL);
        this.addView(linLay);

        int itemWidth=size.x/4;

        for (int i = 0; i < titles.size(); i++) {
            RelativeLayout rl = (RelativeLayout) View.inflate(getContext(), R.layout.layout_effect_item_crazymirror, null);
            // Items are a fixed height: with size.x = 1080, itemWidth is 270 and the height is
            // (int)(270 * 0.57) = 153.
            rl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (itemWidth * 0.57)));


            TextView tv = (TextView) rl.findViewById(R.id.textView_cat_name);

                // If setting the title fails, the label is left empty instead of stopping the
                // build.
                try {
                    tv.setText(titles.get(i));
                } catch (Exception e) {
                    tv.setText("");
                }


            CircleImageView coverView = (CircleImageView) rl.findViewById(R.id.imageViewCategoryIcon);
            final ProgressBar progressBar=(ProgressBar)rl.findViewById(R.id.progressBar1);
            // the view id carries the item position for the click listener
            coverView.setId(i);
            coverView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    Log.e("clicked", "you clicked item "+view.getId());
                    selectedPosition=view.getId();
                    itemLockedListener.onItemLocked(selectedPosition);

                }
            });
            coverView.setImageBitmap(placeholderBitmap);
            // The tag keeps the view paired with its filter type.
            coverView.setTag(filterTypes[i]);
            // The placeholder set just above stays visible until the loader supplies the thumbnail
            // for this filter type.
            thumbnailLoader.display(filterTypes[i],"",c,coverView,progressBar);

            linLay.addView(rl);

        }
        // Even with an empty titles list, the listener is still told that index 0 is selected.
        selectedPosition=0;
        itemLockedListener.onItemLocked(selectedPosition);

    }


    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    public void setOnItemLockedListener(ItemLockedListener itemLockedListener) {
        this.itemLockedListener = itemLockedListener;
    }

    public HomeFeatureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeFeatureLayout(Context context) {
        super(context);
    }

    /**
     * Receives the chosen item's position, both from clicks and from the end of populate.
     */
    public interface ItemLockedListener{
        public void onItemLocked(int index);
    }
}
