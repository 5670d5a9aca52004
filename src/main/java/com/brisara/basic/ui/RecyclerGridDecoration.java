/*
 * Item decoration that spaces a grid evenly by giving each item left and right offsets based on
 * its column. It assumes every item takes one span, so the column is the adapter position modulo
 * spanCount. With includeEdge, the outer edges get spacing too, the first row gets a top offset
 * and every row a bottom offset; without it, only the gaps between items and the tops of rows
 * after the first are spaced.
 */
package com.brisara.basic.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerGridDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private int topSpacing;
    private boolean includeEdge;

    /**
     * @param spacing  两个item之间的间距
     * @param top      行与行之间的间距
     * @param column   每行的item数
     */
    public RecyclerGridDecoration(int spacing, int top, int column) {
        this(spacing,top,column,false);
    }

    /**
     * @param spacing     两个item之间的间距
     * @param top         includeEdge为true时为第一行的顶部与父view的间距，否则为行与行之间的间距
     * @param column      每行的item数
     * @param includeEdge 头尾两侧是否与父view有间距
     */
    public RecyclerGridDecoration(int spacing, int top, int column, boolean includeEdge) {
        spanCount = column;
        this.spacing = spacing;
        this.topSpacing = top;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // For example, with 3 columns, position 7 is in column 1.
        int column = position % spanCount;

        if (includeEdge) {
            if (spacing > 0){
                // With spanCount 3 and spacing 12, columns give left/right 12/4, 8/8 and 4/12:
                // every gap between items is 12, both edges are 12, and each item loses 16 so all
                // columns stay equally wide.
                outRect.left = this.spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
            }

            // Positions below spanCount form the first row, the only one given topSpacing in this
            // mode.
            if (position < spanCount) {
                outRect.top = topSpacing;
            }
            // Row spacing at the bottom uses the horizontal spacing value, not topSpacing.
            outRect.bottom = spacing;
        } else {
            if (spacing > 0){
                // With spanCount 3 and spacing 12, columns give left/right 0/8, 4/4 and 8/0: the
                // gaps are 12, the edges are 0 and each item loses 8.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
            }
            // Every row except the first gets topSpacing above it, so there is no space above the
            // first row or below the last.
            if (position >= spanCount) {
                outRect.top = topSpacing;
            }
        }
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public int getSpacing() {
        return spacing;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public int getTopSpacing() {
        return topSpacing;
    }

    public void setTopSpacing(int topSpacing) {
        this.topSpacing = topSpacing;
    }

    public boolean isIncludeEdge() {
        return includeEdge;
    }

    public void setIncludeEdge(boolean includeEdge) {
        this.includeEdge = includeEdge;
    }
}
