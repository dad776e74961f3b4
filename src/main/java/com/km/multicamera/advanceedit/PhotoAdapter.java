/*
 * Binds a list of image file paths to square thumbnail cells in a RecyclerView grid, loading each
 * one through the given AppRequestManager at the width of one grid column. The constructors derive
 * that width from the screen width and the span count. Taps are forwarded as paths to an optional
 * OnItemClickListener, and recycled cells have their pending load cleared.
 */
package com.km.multicamera.advanceedit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.km.multicamera.AppRequestBuilder;
import com.km.multicamera.AppRequestManager;
import com.km.multicamera.utils.ActivityUtils;
import com.km.multiphoto.camera.R;

import java.io.File;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
    private final List<String> imagePaths;
    private AppRequestManager requestManager;
    private LayoutInflater inflater;
    /**
     * Screen width in pixels divided by spanCount using integer division: 1080 / 2 gives 540.
     */
    private int itemWidth;
    private OnItemClickListener itemClickListener = null;
    private int spanCount = 3;

    /**
     * @param context      Context
     * @param requests     Request Manager
     * @param imageDetails File paths
     */
    public PhotoAdapter(Context context, AppRequestManager requests, List<String> imageDetails) {
        // The list is stored by reference, so getItemCount and clicks read the caller's list.
        this.imagePaths = imageDetails;
        this.requestManager = requests;
        inflater = LayoutInflater.from(context);
        computeItemWidth(context, spanCount);
    }

    /**
     * @param context     Context
     * @param requests    Request Manager
     * @param imageDetails File paths
     */
    public PhotoAdapter(Context context, AppRequestManager requests, List<String> imageDetails, int spanCount) {
        this(context, requests, imageDetails);

        // Recomputes after the delegated constructor has used the default of 3, so the given count
        // wins.
        computeItemWidth(context, spanCount);
    }

    private void computeItemWidth(Context context, int spanCount) {
        this.spanCount = spanCount;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);

        int deviceWidth = outMetrics.widthPixels;
        // A spanCount of 0 makes this integer division throw ArithmeticException.
        itemWidth = deviceWidth / spanCount;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.cut_list_item, parent, false);
        PhotoViewHolder thumbnailViewHolder = new PhotoViewHolder(view);
        return thumbnailViewHolder;
    }

    @Override
    public void onViewRecycled(PhotoAdapter.PhotoViewHolder holder) {
        // Clears the holder's image request so a reused cell does not receive a load started for
        // its old position.
        requestManager.clear(holder.thumbnail);
        super.onViewRecycled(holder);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        // Skips loading when ActivityUtils reports the view's context as gone; the click listener
        // is still attached.
        if (ActivityUtils.isContextAlive(holder.thumbnail.getContext())) {
            // Memory and disk caching are both off, so every bind reads the file again; override
            // decodes at itemWidth square, and thumbnail(0.5f) shows a half-size version first.
            AppRequestBuilder<Drawable> requestBuilder = requestManager.load(new File(imagePaths.get(position)))
                    .dontTransform().dontAnimate()
                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
            requestBuilder.override(itemWidth, itemWidth).placeholder(R.drawable.ic_loader_01).thumbnail(0.5f).into(holder.thumbnail);
        }

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, so it follows
                // later item moves; a NO_POSITION result or a missing listener drops the tap.
                int adapterPosition = holder.getAdapterPosition();
                if (itemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(imagePaths.get(adapterPosition));
                }
            }
        });
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            // iv_photo in cut_list_item is the view that both image loads and clicks target.
            thumbnail = (ImageView) itemView.findViewById(R.id.iv_photo);
        }
    }
}
