/*
 * Binds each object of the shared items list to a row with a CustomView thumbnail and a swap
 * button. Tapping a thumbnail makes its item the CollageState anchor, reports the position to
 * swapListener and refreshes all rows; a double press also passes the item to
 * selectListener.onItemRemoved. The swap button selects the item the same way but hands the item
 * itself to swapPhotoListener.
 */
package com.km.multicamera.crazaart.layer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.km.multicamera.crazaart.common.CollageState;
import com.km.multicamera.crazaart.layer.callback.ItemListener;
import com.km.multicamera.crazaart.layer.callback.LifecycleListener;
import com.km.multicamera.crazaart.layer.callback.ObjectListener;
import com.km.multicamera.crazaart.layer.callback.ResizeListener;
import com.km.multiphoto.camera.R;

import java.util.List;

/**
 * Adapter listing the collage layers with a swap photo button
 */

public class SwapPhotoAdapter extends RecyclerView.Adapter<SwapPhotoAdapter.SwapViewHolder> {

    private final List<Object> items;
    private final ItemListener selectListener;
    private ObjectListener swapPhotoListener;
    private ResizeListener swapListener;
    private boolean showBackground = false;

    public SwapPhotoAdapter(Context context
            , List<Object> items
            , ObjectListener swapPhotoListener
            , ResizeListener swapListener
            , ItemListener selectListener
            , boolean showBackground) {
        this.showBackground = showBackground;
        this.items = items;
        this.swapListener = swapListener;
        this.selectListener = selectListener;
        this.swapPhotoListener = swapPhotoListener;
    }

    @Override
    public void onBindViewHolder(@NonNull SwapPhotoAdapter.SwapViewHolder holder, final int position) {
        // position is fixed at bind time; items.get(position) is read when the callback fires.
        holder.customView.setCustomClickListener(new LifecycleListener() {
            @Override
            public void onStart() {
                CollageState.getInstance().setAnchor(items.get(position));
                swapListener.onResized(position);
                notifyDataSetChanged();
                selectListener.onItemRemoved(items.get(position));
            }

            @Override
            public void onStop() {
                CollageState.getInstance().setAnchor(items.get(position));
                swapListener.onResized(position);
                notifyDataSetChanged();
            }
        });

        // Identity check, run again for every row after each anchor change.
        if(items.get(position) == CollageState.getInstance().getAnchor())
            holder.customView.setLayerSelected(true);
        else
            holder.customView.setLayerSelected(false);

        holder.swapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The anchor is set and rows refreshed before the listener runs; swapListener is
                // not called on this path.
                CollageState.getInstance().setAnchor(items.get(position));
                notifyDataSetChanged();
                swapPhotoListener.onObjectChanged(items.get(position));
            }
        });

        // Cleared on every bind so a recycled CustomView never keeps a label.
        holder.customView.setBackground(false);

        // Also builds the outline paint used when the row is selected.
        holder.customView.setItem(items.get(position));
    }

    @NonNull
    @Override
    public SwapPhotoAdapter.SwapViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_swap_photo, parent, false);

        return new SwapPhotoAdapter.SwapViewHolder(view);
    }

    public class SwapViewHolder extends RecyclerView.ViewHolder {

        CustomView customView;

        AppCompatButton swapButton;

        public SwapViewHolder(View itemView) {
            super(itemView);
            customView = itemView.findViewById(R.id.icon);
            swapButton = (AppCompatButton) itemView.findViewById(R.id.button_swap_photo);
        }
    }

    @Override
    public int getItemCount() {
        // Follows the live size of the shared list.
        return items.size();
    }
}
