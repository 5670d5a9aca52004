// Stand-in for the NavMenuLayout library (com.git.navmenu), which no registry here serves.
package com.git.navmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A bottom tab bar: one tab per text, its icon over its text. The selected tab shows its selected
 * icon and the accent colour.
 */
public class NavMenuLayout extends LinearLayout {
    private static final int COLOR_NORMAL = Color.parseColor("#999999");
    private static final int COLOR_SELECTED = Color.parseColor("#E8546E");

    private int[] mIconRes = new int[0];
    private int[] mIconResSelected = new int[0];
    private String[] mTextRes = new String[0];
    private int mSelected;
    private OnItemSelectedListener mOnItemSelectedListener;
    private OnItemReSelectedListener mOnItemReSelectedListener;

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    public interface OnItemReSelectedListener {
        void onItemReSelected(int position);
    }

    public NavMenuLayout(Context context) {
        this(context, null);
    }

    public NavMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public NavMenuLayout setIconRes(int[] iconRes) {
        mIconRes = iconRes;
        buildTabs();
        return this;
    }

    public NavMenuLayout setIconResSelected(int[] iconResSelected) {
        mIconResSelected = iconResSelected;
        buildTabs();
        return this;
    }

    public NavMenuLayout setTextRes(String[] textRes) {
        mTextRes = textRes;
        buildTabs();
        return this;
    }

    /** Shows the tab at position as selected; the listeners are not called. */
    public NavMenuLayout setSelected(int position) {
        mSelected = position;
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            boolean selected = i == mSelected;
            int[] icons = selected ? mIconResSelected : mIconRes;
            if (i < icons.length) {
                ((ImageView) tab.getChildAt(0)).setImageResource(icons[i]);
            }
            ((TextView) tab.getChildAt(1)).setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        }
        return this;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public void setOnItemReSelectedListener(OnItemReSelectedListener listener) {
        mOnItemReSelectedListener = listener;
    }

    private void buildTabs() {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int pad = Math.round(4 * density);
        int iconSize = Math.round(24 * density);
        for (int i = 0; i < mTextRes.length; i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, pad, 0, pad);
            tab.addView(new ImageView(getContext()), new LayoutParams(iconSize, iconSize));
            TextView text = new TextView(getContext());
            text.setText(mTextRes[i]);
            text.setTextSize(12);
            text.setGravity(Gravity.CENTER);
            tab.addView(text);
            tab.setOnClickListener(v -> {
                if (position == mSelected) {
                    if (mOnItemReSelectedListener != null) {
                        mOnItemReSelectedListener.onItemReSelected(position);
                    }
                } else {
                    setSelected(position);
                    if (mOnItemSelectedListener != null) {
                        mOnItemSelectedListener.onItemSelected(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setSelected(mSelected);
    }
}
