/*
 * Renders each entry of a raw list as an ImageView a third of the screen high. Every element must
 * be an Integer drawable resource id, since bindFrame casts it. The context, list and cellHeight
 * are package-visible, so NativeAdFrameAdapter can build its own cells and reuse bindFrame with a
 * different mapping from position to frame.
 */
package com.renverio.naturephotoframes.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The frame grid: one cell a frame drawable, in list order. A tap hands on the frame's index.
 */
public class PhotoFrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    final Context context;
    final ArrayList frames;
    private final ItemClickListener listener;
    final int cellHeight;

    public PhotoFrameAdapter(Context context, ArrayList frames, ItemClickListener listener, int screenWidth, int screenHeight, int frameType) {
        this.context = context;
        this.frames = frames;
        this.listener = listener;
        // A 1920-pixel screen gives 640-pixel cells; NativeAdFrameAdapter gives its ad cells the
        // same height.
        this.cellHeight = screenHeight / 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Padding is in raw pixels, not dp.
        imageView.setPadding(8, 8, 8, 8);
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Here the frame index equals the adapter position.
        bindFrame((ImageView) holder.itemView, position);
    }

    /**
     * Shows frame frameIndex in the cell; a tap hands on frameIndex, whatever the cell's position.
     */
    void bindFrame(ImageView imageView, final int frameIndex) {
        imageView.setImageResource((Integer) frames.get(frameIndex));
        // Each bind replaces the old listener with a new one, so a recycled view never reports the
        // index it showed before.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(frameIndex);
            }
        });
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }
}
