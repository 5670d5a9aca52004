/*
 * Keeps the pager from handling touches while scanScroll is false, so swiping cannot change the
 * page but code still can.
 */
package com.torvovio.emotiontv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose swiping setScanScroll(false) turns off; setCurrentItem still works.
 */
class ControlScrollViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    private var scanScroll = true

    fun setScanScroll(scanScroll: Boolean) {
        this.scanScroll = scanScroll
    }

    /**
     * The && short-circuits: when disabled, super never sees the event and false is returned, so
     * no drag can start.
     */
    override fun onTouchEvent(ev: MotionEvent?) = scanScroll && super.onTouchEvent(ev)

    override fun onInterceptTouchEvent(ev: MotionEvent?) = scanScroll && super.onInterceptTouchEvent(ev)
}
