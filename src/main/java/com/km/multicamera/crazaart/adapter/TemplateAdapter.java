/*
 * Binds templates into a grid of titled asset cover images and decides what a tap does.
 * Camera-mode entries and templates marked paid go to the TemplateSelectListener. Other templates
 * are first reloaded through TemplateParser.loadLocalTemplate and, if the reloaded one is still
 * not paid, the shared CollageState is reset to that template and TemplateDownloaderScreen is
 * started with it. Column width is derived once from the screen width for two columns.
 */
package com.km.multicamera.crazaart.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.km.multicamera.AppRequestManager;
import com.km.multicamera.RequestManagers;
import com.km.multicamera.TemplateDownloaderScreen;
import com.km.multicamera.crazaart.callback.TemplateSelectListener;
import com.km.multicamera.crazaart.common.CollageState;
import com.km.multicamera.crazaart.jsonutil.Template;
import com.km.multicamera.crazaart.jsonutil.TemplateParser;
import com.km.multicamera.k.CameraMode;
import com.km.multiphoto.camera.R;

import java.util.List;

public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder> {

    private Context context;
    private AppRequestManager imageLoader;
    private boolean highlightEnabled;
    private final List<Template> templates;
    /**
     * Most recently inflated row view, overwritten by each onCreateViewHolder.
     */
    private View inflatedView;
    private final TemplateSelectListener listener;

    /**
     * Screen width in pixels divided by the column count; for example, 1080 px with two columns
     * gives 540.
     */
    private int columnWidth;

    public TemplateAdapter(List<Template> templates, TemplateSelectListener listener, Context context, boolean highlightEnabled) {
        this.templates = templates;
        this.listener = listener;
        this.context = context;
        this.imageLoader = RequestManagers.getRequestManager(context);
        this.highlightEnabled = highlightEnabled;
        calculateColumnWidth(context, 2);
    }

    private void calculateColumnWidth(Context context, int numColumns) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        columnWidth = displayMetrics.widthPixels / numColumns;
    }

    private void openTemplate(int position) {
        // Reset before the new template is set so state from an earlier collage does not carry
        // over.
        CollageState.getInstance().reset();
        CollageState.getInstance().setTemplate(templates.get(position));
        Intent intent = new Intent(context, TemplateDownloaderScreen.class);
        // The downloader screen receives the list entry under the "tempInfo" key, so Template must
        // be storable as an Intent extra.
        intent.putExtra("tempInfo", templates.get(position));
        context.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(final TemplateViewHolder holder, final int position) {

        // The holder keeps its own template reference, which the click handler reads and may
        // replace with the reloaded version.
        holder.template = templates.get(position);
        holder.titleView.setText(holder.template.getTitle());
        holder.titleView.setVisibility(View.VISIBLE);
        imageLoader.load("file:///android_asset/" + templates.get(position).getAuthor())
                .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(holder.imageView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Camera modes (mirrors, PIP) and templates already available locally go straight to the listener
                if (listener != null && (holder.template.getDownloadUrl().equals(CameraMode.THREEDMIRROR.toString())
                        || holder.template.getDownloadUrl().equals(CameraMode.TWODMIRROR.toString())
                        || holder.template.getDownloadUrl().equals(CameraMode.PIP_CAMERA.toString()))) {
                    // Camera modes are recognised by the download URL equalling the CameraMode
                    // constant's name, so getDownloadUrl must not return null here.
                    listener.onTemplateSelected(holder.template);
                }
               else if (listener != null && holder.template.isPaid()) {
                    // Templates already marked paid skip the local reload.
                    listener.onTemplateSelected(holder.template);
                } else {
                    // The reloaded template replaces the holder's copy, so later taps on this row
                    // see it, and the paid check is repeated on the result.
                    holder.template = TemplateParser.loadLocalTemplate(context, holder.template);
                    if (listener != null && holder.template.isPaid()) {
                        listener.onTemplateSelected(holder.template);
                    } else {
                        // Opens the list entry at the bind-time position, not the reloaded
                        // holder.template.
                        openTemplate(position);
                    }
                }
            }
        });
    }

    @Override
    public TemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_grid_item,
                parent, false);
        // Same tag caching as in the other adapters: a holder is created only when the view's tag
        // has none.
        TemplateViewHolder viewHolder = (TemplateViewHolder) inflatedView.getTag();

        if (viewHolder == null) {
            viewHolder = new TemplateViewHolder(inflatedView);
        }

        inflatedView.setTag(viewHolder);

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default, so every row shares one view type.
        return super.getItemViewType(position);
    }

    public class TemplateViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shadows the base class's itemView field with the same view.
         */
        public final View itemView;
        public ImageView imageView;
        public TextView titleView;

        public Template template;

        public TemplateViewHolder(final View itemView) {
            super(itemView);

            this.itemView = itemView;
            imageView = itemView.findViewById(R.id.imageView);
            titleView = itemView.findViewById(R.id.textView);

        }
    }
}
