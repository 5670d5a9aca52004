/*
 * Dialog that lists SelectInfo entries in a vertical RecyclerView and highlights one row by its
 * position. The dialog hands the initial position and the click listener to SelectAdapter, then
 * adds the data, which the adapter binds row by row.
 */
package com.torvovio.emotiontv.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvovio.emotiontv.R
import com.torvovio.emotiontv.bean.SelectInfo
import com.brisara.basic.adapter.NAdapter
import com.brisara.basic.view.NDialog

/**
 * Lists mList and marks the entry at mInitPos. Clicks go to listener.
 */
class SelectDialog(
    context: Context,
    mList: List<SelectInfo>,
    listener: NAdapter.OnItemClickListener<SelectInfo>,
    mInitPos: Int
) : NDialog(context) {

    init {
        val rvSelect = findViewById<RecyclerView>(R.id.rv_select)
        rvSelect.layoutManager = LinearLayoutManager(context)

        val adapter =
            SelectAdapter(context, R.layout.dialog_item_select, listener, mInitPos)
        rvSelect.adapter = adapter
        adapter.addData(mList)
    }

    override fun getLayoutId() = R.layout.dialog_select

    class SelectAdapter(
        context: Context,
        layoutResId: Int,
        listener: NAdapter.OnItemClickListener<SelectInfo>,
        selectedIndex: Int
    ) : NAdapter<SelectInfo>(context, layoutResId, listener) {
        /**
         * Fixed after construction: nothing here moves it on click, so the highlight stays on the
         * initial row. A value outside the list, such as -1, highlights no row.
         */
        var index: Int = 0

        init {
            this.index = selectedIndex
        }

        /**
         * Layout resource passed in by the dialog and returned by getLayoutId.
         */
        var mLayoutResId: Int = layoutResId

        override fun getLayoutId() = mLayoutResId

        override fun onBindViewHolder(holder: NAdapter.NViewHolder?, t: SelectInfo?, position: Int) {
            val tv_name = holder?.getView<TextView>(R.id.tv_name)
            val divider = holder?.getView<View>(R.id.divider)

            // Rows are recycled, so every other row is set back to the layout's color.
            if (position == index)
                tv_name?.setTextColor(mContext.resources.getColor(R.color.colorPrimary))
            else
                tv_name?.setTextColor(mContext.resources.getColor(R.color.text_dark))
            tv_name?.text = t?.title

            // Only the last row drops its divider. With three entries, position 2 hides it and
            // positions 0 and 1 show it.
            if (position == mList.size - 1) {
                divider?.visibility = View.GONE
            } else
                divider?.visibility = View.VISIBLE
        }
    }
}
