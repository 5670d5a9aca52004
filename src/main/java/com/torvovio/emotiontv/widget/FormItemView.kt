/*
 * Compound row view that inflates form_item_view into itself and exposes its child views. Most
 * setContent overloads fill in defaults (resource 0, divider shown, empty click action) and
 * delegate to the five-argument version. setHint, setAvatar and setContent(content) each change
 * one child only.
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

class FormItemView(context: Context, set: AttributeSet) :
    LinearLayout(context, set) {

    lateinit var icon: ImageView
    lateinit var avatar: ImageView
    lateinit var title: TextView
    lateinit var hint: TextView
    lateinit var next: ImageView
    lateinit var bottom_line: View

    init {
        inflate(context, R.layout.form_item_view, this)
        icon = findViewById(R.id.icon)
        title = findViewById(R.id.title)
        hint = findViewById(R.id.hint)
        next = findViewById(R.id.next)
        bottom_line = findViewById(R.id.bottome_line)
        avatar = findViewById(R.id.avatar)
    }

    fun setContent(
        resId: Int,
        content: String,
        buttonResId: Int,
        divider: Boolean,
        listener: () -> Unit
    ) {
        ImageLoadUtils.loadImage(icon, resId)
        title.text = content
        if (buttonResId != 0) {
            ImageLoadUtils.loadImage(next, buttonResId)
        } else {
            // Every overload that fills in buttonResId passes 0. For example, setContent(resId,
            // text) ends here and hides icon, even though the first line loaded resId into it.
            icon.visibility = View.GONE
        }
        bottom_line.visibility = if (divider) View.VISIBLE else View.GONE
        // Each call replaces the previous listener, and the four-argument overload installs an
        // empty one.
        this.setOnClickListener { listener() }
    }

    fun setContent(resId: Int, content: String, buttonResId: Int, divider: Boolean) {
        setContent(resId, content, buttonResId, divider) {}

    }

    fun setContent(resId: Int, content: String) {
        setContent(resId, content, 0, true)
    }

    fun setContent(content: String) {
        title.text = content
    }

    fun setHint(hintText: String) {
        hint.text = hintText
    }

    fun setContent(resId: Int, content: String, listener: () -> Unit) {
        setContent(resId, content, 0, true, listener)
    }

    fun setContent(content: String, listener: () -> Unit) {
        setContent(0, content, 0, true, listener)
    }

    /**
     * The delegate never touches hint, so the text set here is kept.
     */
    fun setContent(content: String, hintText: String, listener: () -> Unit) {
        hint.text = hintText
        setContent(0, content, 0, true, listener)
    }

    /**
     * Nothing in this class hides avatar again once it is shown.
     */
    fun setAvatar(path: String) {
        avatar.visibility = View.VISIBLE
        ImageLoadUtils.loadAvatar(avatar, path)
    }
}
