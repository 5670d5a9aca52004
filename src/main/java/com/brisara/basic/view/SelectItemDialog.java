/*
 * Fills NDialog's dialog_select_item layout with a ListView of plain text rows, one per string,
 * and reports taps by row index. The position equals the string's index in items, because the
 * ArrayAdapter shows them in order. The listener may be set after construction, since it is read
 * only on a tap.
 */
package com.brisara.basic.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brisara.basic.R;

import java.util.List;

/**
 * A list of choices; a tap dismisses the dialog, then tells the listener which position was
 * chosen.
 */
public class SelectItemDialog extends NDialog {

    private OnSelectListener mListener;

    public SelectItemDialog(Context context, List<String> items) {
        super(context);
        ListView listView = findViewById(R.id.lv_items);
        // simple_list_item_1 shows each string in a single TextView row.
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed before the callback, so whatever the listener opens is not covered by
                // this dialog.
                dismiss();
                if (mListener != null) {
                    mListener.onSelect(position);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_select_item;
    }

    public SelectItemDialog setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnSelectListener {
        void onSelect(int position);
    }
}
