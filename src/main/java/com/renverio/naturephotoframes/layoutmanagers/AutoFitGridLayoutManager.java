/*
 * Recomputes the column count from the usable width before each layout pass.
 */
package com.renverio.naturephotoframes.layoutmanagers;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A grid with as many columns of columnWidth pixels as its width holds, and at least one.
 */
public class AutoFitGridLayoutManager extends GridLayoutManager {

    private final int columnWidth;

    public AutoFitGridLayoutManager(Context context, int columnWidth) {
        super(context, 1);
        this.columnWidth = columnWidth;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Before the view is measured the width is 0, so the count stays at the constructor's
        // value of 1.
        if (width > 0) {
            // At 300 pixels per column, a width of 1080 gives 3 columns; a width of 200 gives 0,
            // which is raised to 1.
            setSpanCount(Math.max(1, width / columnWidth));
        }
        super.onLayoutChildren(recycler, state);
    }
}
