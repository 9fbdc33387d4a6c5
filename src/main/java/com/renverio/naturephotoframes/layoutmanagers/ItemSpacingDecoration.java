/*
 * Applies the same offsets to every item regardless of position. The last item therefore also gets
 * right and bottom space, and the first gets none on its left or top.
 */
package com.renverio.naturephotoframes.layoutmanagers;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves horizontalSpace pixels to the right of each strip item and verticalSpace below it.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace, verticalSpace;

    public ItemSpacingDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = horizontalSpace;
        outRect.bottom = verticalSpace;
    }
}
