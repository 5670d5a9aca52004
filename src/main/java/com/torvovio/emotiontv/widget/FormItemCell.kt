package com.torvovio.emotiontv.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import com.torvovio.emotiontv.R

/**
 * A one-line input cell (NickNmSetAct's nickname).
 */
class FormItemCell(context: Context, set: AttributeSet?) :
    LinearLayout(context, set) {

    private val input: EditText

    init {
        inflate(context, R.layout.view_form_item_cell, this)
        input = findViewById(R.id.et_value)
    }

    fun value(text: String?) {
        input.setText(text)
        input.setSelection(input.text.length)
    }

    fun value(): String = input.text.toString()

    fun checkValid() = value().isNotBlank()

    /**
     * Shows msg on the input, or the nickname prompt when msg is null.
     */
    fun error(msg: String?) {
        input.requestFocus()
        input.error = msg ?: "请输入昵称"
    }
}
