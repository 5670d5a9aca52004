/*
 * Reserves a gap under each row as tall as the divider drawable and paints the divider into it.
 * The divider is inset by 15dp, scaled to the display density. Until setDrawable supplies a
 * drawable, nothing is drawn and no space is reserved.
 */
package com.torvovio.emotiontv.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the drawable between the rows of a vertical list, inset 15dp on both sides.
 */
class DividerItemDecorationMargin15dp(context: Context?, orientation: Int) :
    RecyclerView.ItemDecoration() {

    private var mDivider: Drawable? = null
    /**
     * At density 2.0 this is 30px. With a null context, the density of the system resources is
     * used.
     */
    private val margin =
        (15 * (context?.resources ?: Resources.getSystem()).displayMetrics.density).toInt()

    fun setDrawable(drawable: Drawable) {
        mDivider = drawable
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = mDivider ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // None after the last row.
            if (parent.getChildAdapterPosition(child) == state.itemCount - 1) continue
            // Starts just below the child's bottom margin, inside the gap that getItemOffsets
            // reserves.
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            divider.setBounds(parent.paddingLeft + margin, top,
                parent.width - parent.paddingRight - margin, top + divider.intrinsicHeight)
            divider.draw(c)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Every item gets the gap, the last one included, even though onDraw paints nothing under
        // the last row.
        outRect.set(0, 0, 0, mDivider?.intrinsicHeight ?: 0)
    }
}
