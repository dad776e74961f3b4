/*
 * Shows a grid of template covers loaded from the app's assets, optionally drawn half-transparent,
 * and reports taps to a listener with the row position and the template's category. Images go
 * through the app's request manager with Glide's automatic disk caching and the memory cache
 * skipped. A holder's pending load is cleared when that holder is recycled.
 */
package com.km.multicamera.crazaart.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.km.multicamera.AppRequestManager;
import com.km.multicamera.RequestManagers;
import com.km.multicamera.crazaart.jsonutil.Template;
import com.km.multiphoto.camera.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SimilarAdapter extends RecyclerView.Adapter<SimilarAdapter.SimilarViewHolder> {


    private final ArrayList<Template> templates;
    private final ImageLoader imageLoader;
    private final AppRequestManager imageRequests;
    /**
     * When true, every cover is drawn at half opacity.
     */
    private final boolean dimmed;

    /**
     * Column count, set to 3 through setColumns in the constructor.
     */
    private int columns = 3;
    private Context context;
    private LayoutInflater inflater;

    private OnItemClickListener listener;

    public SimilarAdapter(Context context, ArrayList<Template> list, boolean dimmed) {
        this.context = context;
        templates = list;
        inflater = LayoutInflater.from(context);
        setColumns(context, this.columns);
        imageLoader = ImageLoader.getInstance();
        imageRequests = RequestManagers.getRequestManager(context);
        this.dimmed = dimmed;
    }

    private void setColumns(Context context, int numColumns) {
        this.columns = numColumns;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
    }

    @Override
    public SimilarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cellView = inflater.inflate(R.layout.layout_similar_item, parent, false);
        SimilarViewHolder viewHolder = new SimilarViewHolder(cellView);
        return viewHolder;
    }




    @Override
    public void onViewRecycled(SimilarViewHolder holder) {
       // Cancels the request bound to this view so a slow load for the old row cannot land in the
       // reused view.
       imageRequests.clear(holder.coverView);
        super.onViewRecycled(holder);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String category);
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    @Override
    public void onBindViewHolder(final SimilarViewHolder holder, final int position) {
        // The template's author value is used as the asset-relative image path, and the prefix
        // turns it into an asset URI that Glide can load.
        imageRequests.load("file:///android_asset/" + templates.get(position).getAuthor())
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(true).into(holder.coverView);

        // The listener is read at click time, so one set after binding still gets taps, and a null
        // listener means taps do nothing; the position is the one captured when the row was bound.
        holder.coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onItemClick(position, templates.get(position).getCategory());
            }
        });

        // Alpha is applied only in the dimmed case; dimmed is final, so every row of one adapter
        // gets the same treatment.
        if (dimmed) {
            holder.coverView.setAlpha(0.5f);
        }

    }

    public static class SimilarViewHolder extends RecyclerView.ViewHolder {

        /**
         * The single image view of a row, and the target that Glide loads into and that recycling
         * clears.
         */
        private ImageView coverView;

        public SimilarViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.image_cover_recent);
        }
    }

}
