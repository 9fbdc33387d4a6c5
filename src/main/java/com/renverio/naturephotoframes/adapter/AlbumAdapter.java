/*
 * Binds a list of image file paths to fixed-height rows. Each row is a plain ImageView, and the
 * loader fetches and sets the bitmap when the row is bound. The list is held by reference, so
 * later changes to it show only after the adapter is notified.
 */
package com.renverio.naturephotoframes.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The saved images, one row each, a third of the screen high, loaded from their files by the
 * given ImageLoader.
 */
public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private final ArrayList<String> paths;
    private final int rowHeight;
    private final ImageLoader imageLoader;

    public AlbumAdapter(Activity activity, ArrayList<String> paths, int screenHeight, int screenWidth, ImageLoader imageLoader) {
        this.activity = activity;
        this.paths = paths;
        // Computed once; a 1920-pixel screen gives 640-pixel rows.
        this.rowHeight = screenHeight / 3;
        this.imageLoader = imageLoader;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setPadding(8, 8, 8, 8);
        // An anonymous subclass, because RecyclerView.ViewHolder is abstract and the row needs no
        // fields beyond itemView.
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The paths are plain file paths, and the prefix turns each into the file URI form the
        // loader takes.
        imageLoader.displayImage("file://" + paths.get(position), (ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }
}
