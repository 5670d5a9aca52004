package com.torvovio.emotiontv.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the drawable between the items, inset 15dp at both ends. orientation is the list's:
 * RecyclerView.VERTICAL (1) draws under each row, HORIZONTAL (0) right of each column.
 */
class DividerItemDecorationMargin15dp(context: Context?, private val orientation: Int) :
    RecyclerView.ItemDecoration() {

    private var mDivider: Drawable? = null
    private val margin =
        (15 * (context?.resources ?: Resources.getSystem()).displayMetrics.density).toInt()

    fun setDrawable(drawable: Drawable) {
        mDivider = drawable
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = mDivider ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // None after the last item.
            if (parent.getChildAdapterPosition(child) == state.itemCount - 1) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            if (orientation == RecyclerView.VERTICAL) {
                val top = child.bottom + params.bottomMargin
                divider.setBounds(parent.paddingLeft + margin, top,
                    parent.width - parent.paddingRight - margin, top + divider.intrinsicHeight)
            } else {
                val left = child.right + params.rightMargin
                divider.setBounds(left, parent.paddingTop + margin,
                    left + divider.intrinsicWidth, parent.height - parent.paddingBottom - margin)
            }
            divider.draw(c)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val divider = mDivider ?: return
        if (orientation == RecyclerView.VERTICAL) outRect.set(0, 0, 0, divider.intrinsicHeight)
        else outRect.set(0, 0, divider.intrinsicWidth, 0)
    }
}
