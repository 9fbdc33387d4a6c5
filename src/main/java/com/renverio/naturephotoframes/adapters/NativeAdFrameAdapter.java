/*
 * Builds a fixed cell list once, in the constructor, then maps each RecyclerView position to
 * either a frame index or an ad. Frame cells reuse the parent's ImageView holder and bindFrame. Ad
 * cells get a grey label of the same height, with no binding and no click handler.
 */
package com.renverio.naturephotoframes.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

import java.util.ArrayList;

/**
 * The frame grid with the manager's loaded native ads placed among the frames, one after every
 * AD_INTERVAL frames while ads last. Frame cells hand on their index in the frames list, so ad
 * cells are never counted; ad cells open no editor.
 */
public class NativeAdFrameAdapter extends PhotoFrameAdapter {

    public interface ItemClickListener extends PhotoFrameAdapter.ItemClickListener {
    }

    static final int AD_INTERVAL = 4;
    private static final int FRAME_CELL = 0, AD_CELL = 1;

    /** Each cell in grid order: an Integer frame index or a NativeAd. */
    private final ArrayList<Object> cells = new ArrayList<>();

    public NativeAdFrameAdapter(Context context, ArrayList frames, NativeAdsManager nativeAdsManager, int screenWidth, int screenHeight, ItemClickListener listener) {
        super(context, frames, listener, screenWidth, screenHeight, -1);
        // Caps the ad cells at the manager's unique ad count at construction time; ads loaded
        // later are not placed.
        int adsLeft = nativeAdsManager.getUniqueNativeAdCount();
        for (int i = 0; i < frames.size(); i++) {
            cells.add(i);
            // With 10 frames and 2 ads the cells are 0,1,2,3,ad,4,5,6,7,ad,8,9, which is 12 cells.
            // With 1 ad the slot after frame 7 stays empty, giving 11 cells. When the frame count
            // is a multiple of 4, an ad can be the last cell.
            if ((i + 1) % AD_INTERVAL == 0 && adsLeft > 0) {
                cells.add(nativeAdsManager.nextNativeAd());
                adsLeft--;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the cell object itself, so view types and binding always agree with
        // the layout the constructor built.
        return cells.get(position) instanceof NativeAd ? AD_CELL : FRAME_CELL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FRAME_CELL) {
            return super.onCreateViewHolder(parent, viewType);
        }
        TextView adView = new TextView(context);
        adView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
        adView.setGravity(Gravity.CENTER);
        adView.setBackgroundColor(Color.LTGRAY);
        adView.setTextColor(Color.BLACK);
        adView.setText("Sponsored");
        return new RecyclerView.ViewHolder(adView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == FRAME_CELL) {
            // Passes the stored frame index rather than the position, so a click reports the
            // frame's place in the frames list; ad cells are left as created.
            bindFrame((ImageView) holder.itemView, (Integer) cells.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return cells.size();
    }
}
