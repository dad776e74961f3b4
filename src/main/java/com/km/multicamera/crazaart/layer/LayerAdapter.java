/*
 * Binds each object of the shared items list to a row with a CustomView thumbnail and five image
 * buttons. The row whose item is the CollageState anchor, compared by identity, is drawn selected.
 * Tapping a thumbnail or pressing editButton makes that item the anchor, reports the position to
 * moveListener and refreshes every row, so only one outline shows. Each other button hands only
 * its bound position to its listener. In background mode the last item is treated as the
 * background row, which changes which buttons show.
 */
package com.km.multicamera.crazaart.layer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.km.multicamera.crazaart.common.CollageState;
import com.km.multicamera.crazaart.layer.callback.AlphaListener;
import com.km.multicamera.crazaart.layer.callback.ItemListener;
import com.km.multicamera.crazaart.layer.callback.LifecycleListener;
import com.km.multicamera.crazaart.layer.callback.MoveListener;
import com.km.multicamera.crazaart.layer.callback.ResizeListener;
import com.km.multicamera.crazaart.layer.callback.SelectionListener;
import com.km.multicamera.crazaart.layer.callback.SizeListener;
import com.km.multiphoto.camera.R;

import java.util.List;

/**
 * Adapter listing the collage layers with move, delete, duplicate and edit actions
 */

public class LayerAdapter extends RecyclerView.Adapter<LayerAdapter.LayerViewHolder> {

    /**
     * Held by reference, so rows and callbacks read whatever the caller's list holds at the time
     * they run.
     */
    private final List<Object> items;
    private final ItemListener selectListener;
    private AlphaListener photoListener;
    private SelectionListener deleteListener;
    private SizeListener duplicateListener;
    private ResizeListener moveListener;
    private MoveListener editListener;
    /**
     * When true, the last item is the background row.
     */
    private boolean backgroundMode = false;

    public LayerAdapter(Context context
            , List<Object> items
            , AlphaListener bgListener
            , SelectionListener deleteListener
            , SizeListener duplicateListener
            , ResizeListener rotationListener
            , MoveListener editListener
            , ItemListener selectListener
            , boolean backgroundMode) {
        this.backgroundMode = backgroundMode;
        this.items = items;
        this.photoListener = bgListener;
        this.deleteListener = deleteListener;
        this.duplicateListener = duplicateListener;
        this.moveListener = rotationListener;
        this.editListener = editListener;
        this.selectListener = selectListener;
    }

    @Override
    public void onBindViewHolder(@NonNull LayerAdapter.LayerViewHolder holder, final int position) {
        // position is fixed at bind time; each callback looks up items.get(position) when it
        // fires.
        holder.customView.setCustomClickListener(new LifecycleListener() {
            @Override
            public void onStart() {
                // Double press: select, report, refresh all rows, then pass the item to
                // selectListener.onItemRemoved.
                CollageState.getInstance().setAnchor(items.get(position));
                moveListener.onResized(position);
                notifyDataSetChanged();
                selectListener.onItemRemoved(items.get(position));
            }

            @Override
            public void onStop() {
                // Single press: the same selection, without onItemRemoved.
                CollageState.getInstance().setAnchor(items.get(position));
                moveListener.onResized(position);
                notifyDataSetChanged();
            }
        });

        // Identity check: an equal but distinct object is not marked. notifyDataSetChanged after
        // each anchor change rebinds every row through here.
        if(items.get(position) == CollageState.getInstance().getAnchor())
            holder.customView.setLayerSelected(true);
        else
            holder.customView.setLayerSelected(false);

        // This button and the next three pass only the position to their listeners; the adapter
        // neither changes items nor refreshes for them.
        holder.upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoListener.onAlphaChanged(position);
            }
        });

        holder.downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteListener.onSelected(position);
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                duplicateListener.onIndexChanged(position);
            }
        });

        holder.duplicateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editListener.onMoved(position);
            }
        });

        // Repeats the double-press path, including onItemRemoved.
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollageState.getInstance().setAnchor(items.get(position));
                moveListener.onResized(position);
                notifyDataSetChanged();
                selectListener.onItemRemoved(items.get(position));
            }
        });

        // Reset to visible with the label off first, because a recycled holder keeps what its last
        // position set.
        holder.upButton.setVisibility(View.VISIBLE);
        holder.downButton.setVisibility(View.VISIBLE);
        holder.deleteButton.setVisibility(View.VISIBLE);
        holder.customView.setBackground(false);

        // E.g. 4 items: row 0 hides up, row 2 hides down, and row 3 hides up, down and delete and
        // shows the label. With a single item, row 0 is also the last row and hides all three.
        if(backgroundMode)
        {
            if(position == items.size() - 1)
            {
                holder.upButton.setVisibility(View.INVISIBLE);
                holder.downButton.setVisibility(View.INVISIBLE);
                holder.deleteButton.setVisibility(View.INVISIBLE);
                holder.customView.setBackground(true);
            }
            if(position == 0)
                holder.upButton.setVisibility(View.INVISIBLE);
            if(position == items.size() - 2)
                holder.downButton.setVisibility(View.INVISIBLE);
        }
        else
        {
            // E.g. 3 items: row 0 hides up and row 2 hides down; a single item hides both.
            if(position == 0)
                holder.upButton.setVisibility(View.INVISIBLE);
            if(position == items.size() - 1)
                holder.downButton.setVisibility(View.INVISIBLE);
        }

        // Also rebuilds the outline paint that setLayerSelected relies on.
        holder.customView.setItem(items.get(position));
    }

    @NonNull
    @Override
    public LayerAdapter.LayerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item, parent, false);

        return new LayerAdapter.LayerViewHolder(view);
    }

    /**
     * No notify here; rows already bound keep their buttons until they are rebound.
     */
    public void setBackgroundMode(boolean backgroundMode) {
        this.backgroundMode = backgroundMode;
    }

    public class LayerViewHolder extends RecyclerView.ViewHolder {

        CustomView customView;

        ImageView upButton;

        ImageView downButton;

        ImageView deleteButton;

        ImageView duplicateButton;

        ImageView editButton;

        public LayerViewHolder(View itemView) {
            super(itemView);
            // The generic findViewById returns this as a CustomView without a cast.
            customView = itemView.findViewById(R.id.icon);
            upButton = (ImageView) itemView.findViewById(R.id.imgUp);
            downButton = (ImageView) itemView.findViewById(R.id.imgDown);
            deleteButton = (ImageView) itemView.findViewById(R.id.imgDelete);
            duplicateButton = (ImageView) itemView.findViewById(R.id.imgDuplicate);
            editButton = (ImageView) itemView.findViewById(R.id.imgEdit);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
