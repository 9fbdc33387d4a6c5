/*
 * Shows a list of drawable resource ids as fixed square ImageViews. Taps are reported through
 * ItemClickListener with the resource id and the item's position. The id list is held by reference
 * and read again on every bind and every tap.
 */
package com.renverio.naturephotoframes.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The editor's horizontal strip of drawables (frames or stickers), each a square a fifth of the
 * screen wide. A tap hands on the drawable and its position.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.ViewHolder> {

    public interface ItemClickListener {
        /**
         * item is the drawable resource id taken from the list, not a view or an index.
         */
        void onItemClick(Integer item, int position);
    }

    private final Context context;
    private final ArrayList<Integer> ids;
    private final ItemClickListener listener;
    private final int itemSize;

    public FrameAdapter(Context context, ArrayList<Integer> ids, ItemClickListener listener, int screenWidth, int screenHeight, int initialFrame) {
        this.context = context;
        this.ids = ids;
        this.listener = listener;
        // The square side is fixed at construction; a 1080-pixel screen gives 216-pixel items, so
        // five fit across.
        this.itemSize = screenWidth / 5;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(itemSize, itemSize));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.imageView.setImageResource(ids.get(position));
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time rather than captured from the bind call, so the reported
                // position follows the holder if items shifted after binding.
                int position = holder.getAdapterPosition();
                listener.onItemClick(ids.get(position), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ids.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
