/*
 * Compound label-and-value row inflated from info_item_view. Its setContent overloads default the
 * button to 0, the divider to shown and the click action to empty, then delegate to the
 * five-argument version.
 */
package com.torvovio.emotiontv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torvovio.emotiontv.R
import com.torvovio.emotiontv.utils.ImageLoadUtils

class InfoItemView(context: Context, set: AttributeSet) :
    LinearLayout(context, set) {

    lateinit var hint: TextView
    lateinit var title: TextView
    lateinit var next: ImageView
    lateinit var bottom_line: View

    init {
        inflate(context, R.layout.info_item_view, this)
        hint = findViewById(R.id.hint)
        title = findViewById(R.id.title)
        next = findViewById(R.id.next)
        bottom_line = findViewById(R.id.bottome_line)
    }

    fun setContent(
        hintInfo: String?,
        content: String,
        buttonResId: Int,
        divider: Boolean,
        listener: () -> Unit
    ) {
        // A null hintInfo shows empty text.
        hint.text = hintInfo
        title.text = content
        // With 0, the next image keeps whatever the layout gives it.
        if (buttonResId != 0)
            ImageLoadUtils.loadImage(next, buttonResId)
        bottom_line.visibility = if (divider) View.VISIBLE else View.GONE
        // Replaces any earlier click listener, and overloads without one install an empty lambda.
        this.setOnClickListener { listener() }
    }

    fun setContent(hintInfo: String?, content: String, buttonResId: Int, divider: Boolean) {
        setContent(hintInfo, content, buttonResId, divider) {}
    }

    fun setContent(hintInfo: String?, content: String) {
        setContent(hintInfo, content, 0, true)
    }

    fun setContent(hintInfo: String?, content: String, listener: () -> Unit) {
        setContent(hintInfo, content, 0, true, listener)
    }

    /**
     * Changes only hint. Title, divider and listener keep their values.
     */
    fun setContent(hintInfo: String?) {
        hint.text = hintInfo
    }
}
