/*
 * Shows a row of effect previews, each an ImageLayer whose sticker supplies the title and filter
 * style, and tracks which row is highlighted. On construction it starts one background
 * ThumbnailTask per item. Each task renders the cover bitmap through EffectRenderer, stores the
 * result on its layer and redraws that row. A tap records the tapped index and reports the
 * position and style to the registered listener, while selectStyle lets a caller move the
 * highlight by style instead of by index.
 */
package com.km.multicamera.crazaart.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.km.multicamera.crazaart.filter2.EffectRenderer;
import com.km.multicamera.crazaart.filter.FilterItem;
import com.km.multicamera.crazaart.filter.ImageLayer;
import com.km.multiphoto.camera.R;

import java.util.ArrayList;

public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectViewHolder> {

    private ArrayList<ImageLayer> items;
    /**
     * Row that held the highlight before the latest change, kept so it can be redrawn without it.
     */
    private int lastSelected = 0;
    /**
     * Row that onBindViewHolder draws as highlighted; set by taps and by selectStyle.
     */
    private int selected = 0;
    private Bitmap coverBitmap;
    private final Context context;
    private EffectSelectListener listener;


    public EffectAdapter(Context context, Bitmap coverBitmap, ArrayList<ImageLayer> items) {
        this.coverBitmap = coverBitmap;
        this.context = context;
        this.items = items;
        // Rendering starts here, so items and coverBitmap must already be assigned.
        loadThumbnails();
    }

    // Renders a preview of every effect off the UI thread
    public void loadThumbnails() {
        for (int i = 0; i < items.size(); i++) {
            // Each task captures its own layer, style and index, so a result lands in the right
            // row even when tasks finish out of order.
            new ThumbnailTask(items.get(i), items.get(i).sticker.getStyle(), i).execute();
        }
    }

    @Override
    public void onBindViewHolder(EffectViewHolder holder, int position) {
        String title = items.get(position).sticker.getName();
        FilterItem.FilterType style = items.get(position).sticker.getStyle();
        holder.textView.setText(title);
        // Shows whatever bitmap the layer holds at bind time; the finished ThumbnailTask rebinds
        // the row once its render is stored.
        holder.imageView.setImageBitmap(items.get(position).bitmap);
        holder.imageView.setTag(style);

        // Both branches set state because holders are reused, and a recycled view would otherwise
        // keep an old highlight.
        if (this.selected == position) {
            holder.imageView.setSelected(true);
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        }
        else {
            holder.imageView.setSelected(false);
            holder.textView.setTextColor(ContextCompat.getColor(context, android.R.color.white));
        }
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cellView = LayoutInflater.from(parent.getContext()).inflate(R.layout.effect_filter_list_item, parent, false);
        // The holder is cached in the view's tag, and a new one is created only when the tag holds
        // none.
        EffectViewHolder viewHolder = (EffectViewHolder) cellView.getTag();
        if (viewHolder == null) {
            viewHolder = new EffectViewHolder(cellView);
        }
        cellView.setTag(viewHolder);
        return viewHolder;
    }

    /**
     * Redraws the previously remembered row and the given row, then remembers the given row; it
     * does not change selected, so the highlight follows whatever a tap or selectStyle stored
     * there.
     */
    public void updateSelection(int position) {
        notifyItemChanged(this.lastSelected);
        notifyItemChanged(position);
        lastSelected = position;
    }

    public void selectStyle(FilterItem.FilterType style) {
        int pos = 0;
        // The loop does not stop at a match, so with duplicate styles the last one wins: styles
        // [A, B, A] with A gives pos 2. With no match, row 0 is selected.
        for (int i = 0; i < items.size(); i++) {
            if ( items.get(i).sticker.getStyle() == style ) {
                pos = i;
            }
        }
        this.selected = pos;
        // Both rows are redrawn so the old one loses the highlight and the new one gains it.
        notifyItemChanged(this.lastSelected);
        notifyItemChanged(pos);
        lastSelected = pos;
    }

    /**
     * Only replaces the source image; existing thumbnails stay until loadThumbnails runs again.
     */
    public void setCoverBitmap(Bitmap coverBitmap) {
        this.coverBitmap = coverBitmap;
    }

    public void setOnEffectSelectedListener(EffectSelectListener listener) {
        this.listener = listener;
    }

    public interface EffectSelectListener {

        void onEffectSelected(int position, FilterItem.FilterType type);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class EffectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageView;
        TextView textView;

        public EffectViewHolder(final View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.effect_imageview);
            textView = itemView.findViewById(R.id.effect_textview);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // RecyclerView reports NO_POSITION while a row is being removed or the data is
            // changing, so such taps are ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // Only records the index; redrawing the affected rows is done by updateSelection or
            // selectStyle.
            selected = getAdapterPosition();
            listener.onEffectSelected(getAdapterPosition(), items.get(getAdapterPosition()).sticker.getStyle());
        }
    }

    public class ThumbnailTask extends AsyncTask<Object, Object, Bitmap> {

        private final int position;
        ImageLayer item;
        FilterItem.FilterType style;

        public ThumbnailTask(ImageLayer item, FilterItem.FilterType style, int pos) {
            this.item = item;
            this.style = style;
            this.position = pos;
        }

        @Override
        protected Bitmap doInBackground(Object... params) {
            // Runs on a worker thread and reads the shared coverBitmap field when it executes, not
            // when the task was created.
            Bitmap bitmap = EffectRenderer.applyEffect(coverBitmap, style);
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // onPostExecute runs on the main thread, where adapter notifications must be made.
            item.bitmap = bitmap;
            notifyItemChanged(position);
            super.onPostExecute(bitmap);
        }
    }

    /**
     * Name and filter type copied from a FilterItem when the object is built.
     */
    public static class EffectItem {
        private String name;
        private FilterItem.FilterType style;

        public EffectItem(FilterItem item) {
            this.name = item.getName();
            this.style = item.getType();
        }

        public String getName() {
            return name;
        }

        public FilterItem.FilterType getStyle() {
            return style;
        }
    }

}
