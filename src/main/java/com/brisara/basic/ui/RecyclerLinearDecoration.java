/*
 * Item decoration that adds the same space to one or both sides of every item in a linear list,
 * along its scrolling direction. Orientation and side are picked by integer codes, and the
 * two-argument constructor puts the space below or to the right.
 */
package com.brisara.basic.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerLinearDecoration extends RecyclerView.ItemDecoration {

    /**
     * Values other than 1 or 0 add no space at all.
     */
    private int orientation = 1;//1-竖直,0-水平
    private int itemSpace;
    /**
     * Any value other than 0 or 2 behaves like 1.
     */
    private int spacePosition;//0-上/左,1-下/右,2-两侧

    public RecyclerLinearDecoration(int space, int orientation, int position) {
        this.itemSpace = space;
        this.orientation = orientation;
        this.spacePosition = position;
    }

    public RecyclerLinearDecoration(int space, int orientation) {
        this(space,orientation,1);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The base implementation zeroes the rect first, so only the sides set below get space.
        super.getItemOffsets(outRect, view, parent, state);
        // The same offset applies to the first and last item too, so with side 1 the last item
        // also gets space below it.
        if (orientation == 1) {
            if (spacePosition == 0) {
                outRect.top = itemSpace;
            } else if (spacePosition == 2) {
                outRect.top = itemSpace;
                outRect.bottom = itemSpace;
            } else
                outRect.bottom = itemSpace;
        } else if (orientation == 0) {
            if (spacePosition == 0) {
                outRect.left = itemSpace;
            } else if (spacePosition == 2) {
                outRect.left = itemSpace;
                outRect.right = itemSpace;
            } else
                outRect.right = itemSpace;
        }
    }

}
