/*
 * A horizontal scrolling strip that builds one tappable tile per category name, each a quarter of
 * the screen wide, and hands thumbnail fetching to a ThumbnailLoader. Each button keeps its
 * position as its view id and its EffectItem as its tag. setOnItemLockedListener must be called
 * before populate, because populate ends by reporting index 0 to that listener.
 */
package com.km.multiphoto.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.km.multiphoto.camera.R;

import java.util.ArrayList;

public class HomeFeatureLayout
  extends HorizontalScrollView
{
  private Context context;
  private long creationTime = System.currentTimeMillis();
  private ArrayList categoryNames = null;
  /**
   * Must be set before populate runs, or its final call throws a NullPointerException.
   */
  ItemLockedListener itemLockedListener;
  private Bitmap placeholderBitmap;
  private Bitmap loadingBitmap;
  private Point screenSize;
  int selectedIndex = 0;
  private ThumbnailLoader thumbnailLoader;
  
  public HomeFeatureLayout(Context context)
  {
    super(context);
  }
  
  public HomeFeatureLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public HomeFeatureLayout(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  public void populate(Context context, ThumbnailLoader thumbnailLoader, Bitmap placeholderBitmap, Bitmap loadingBitmap, ArrayList categoryNames, Point screenSize, EffectItem[] effectItems)
  {
    this.context = context;
    this.thumbnailLoader = thumbnailLoader;
    this.placeholderBitmap = placeholderBitmap;
    this.categoryNames = categoryNames;
    this.loadingBitmap = loadingBitmap;
    this.screenSize = screenSize;
    this.selectedIndex = 0;
    // A HorizontalScrollView accepts only one direct child, so the old strip is removed before a
    // new container is added.
    removeAllViews();
    LinearLayout container = new LinearLayout(getContext());
    // -1 is MATCH_PARENT in both directions, and orientation 0 is HORIZONTAL.
    container.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
    container.setOrientation(0);
    addView(container);
    // four items per screen width
    int itemWidth = screenSize.x / 4;
    int i = 0;
    // effectItems is indexed by the same position, so it needs at least as many entries as
    // categoryNames.
    while (i < categoryNames.size())
    {
      RelativeLayout item = (RelativeLayout)View.inflate(getContext(), R.layout.layout_effect_item_crazymirror, null);
      // Height is 0.57 of the width: on a 1080-pixel screen a tile is 270 wide and (int)153.9 =
      // 153 tall.
      item.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, (int)(itemWidth * 0.57D)));
      TextView nameView = (TextView)item.findViewById(R.id.textView_cat_name);
      try
      {
        nameView.setText((CharSequence)categoryNames.get(i));
      }
      catch (Exception exception)
      {
        // A missing or non-text name shows as blank instead of aborting the strip.
        nameView.setText("");
      }
      ImageButton button = (ImageButton)item.findViewById(R.id.imageViewCategoryIcon);
      ProgressBar progressBar = (ProgressBar)item.findViewById(R.id.progressBar1);
      button.setId(i);
      button.setOnClickListener(new ItemClickListener(this));
      // The placeholder is set before the asynchronous load starts.
      button.setImageBitmap(placeholderBitmap);
      button.setTag(effectItems[i]);
      thumbnailLoader.loadThumbnail(effectItems[i], "", context, button, progressBar);
      container.addView(item);
      i += 1;
    }
    this.selectedIndex = 0;
    // Repopulating always reports the first item as selected.
    this.itemLockedListener.onItemSelected(this.selectedIndex);
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
  
  public void setOnItemLockedListener(ItemLockedListener itemLockedListener)
  {
    this.itemLockedListener = itemLockedListener;
  }
}
