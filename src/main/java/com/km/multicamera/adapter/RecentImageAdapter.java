/*
 * Binds an array of files to grid cells. Each cell loads its file through Glide and, when tapped,
 * passes the cell's current position and the file's absolute path to the listener given to
 * setOnItemClickListener. The array is kept as given, and its length is the item count.
 */
package com.km.multicamera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.km.multiphoto.camera.R;

import java.io.File;

/** A grid of recent cut-out pictures; a tap hands the picture's path to the listener. */
public class RecentImageAdapter extends RecyclerView.Adapter<RecentImageAdapter.RecentViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int id, String path);
    }

    private final Context context;
    private final File[] files;
    /**
     * Optional: when no listener has been set, taps are ignored.
     */
    private OnItemClickListener listener;

    public RecentImageAdapter(Context context, File[] files) {
        this.context = context;
        this.files = files;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecentViewHolder(LayoutInflater.from(context).inflate(R.layout.recent_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecentViewHolder holder, int position) {
        Glide.with(context).load(files[position]).into(holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not captured from the bind, because
                // the holder may since have been rebound or its item moved. NO_POSITION means the
                // holder is no longer tied to an item, so the tap is dropped.
                int at = holder.getAdapterPosition();
                if (listener != null && at != RecyclerView.NO_POSITION) {
                    listener.onItemClick(at, files[at].getAbsolutePath());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.length;
    }

    static class RecentViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        RecentViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_recent);
        }
    }
}
