package com.brisara.basic.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisara.basic.R;

/**
 * The title bar of a page: a back arrow on the left, the title in the middle and a text or an
 * image on the right. Everything but the title stays hidden until set.
 */
public class Navigation extends RelativeLayout {

    private final TextView mLeft;
    private final TextView mTitle;
    private final TextView mRightText;
    private final ImageView mRightImg;

    public Navigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_navigation, this);
        setBackgroundResource(R.color.colorPrimary);
        mLeft = findViewById(R.id.nav_left);
        mTitle = findViewById(R.id.nav_title);
        mRightText = findViewById(R.id.nav_right_text);
        mRightImg = findViewById(R.id.nav_right_img);
    }

    public Navigation title(String title) {
        mTitle.setText(title);
        return this;
    }

    /**
     * Shows the back arrow, which finishes the activity, or hides it.
     */
    public Navigation left(boolean show) {
        return left(show, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public Navigation left(boolean show, OnClickListener listener) {
        mLeft.setVisibility(show ? VISIBLE : GONE);
        mLeft.setOnClickListener(listener);
        return this;
    }

    public Navigation rightText(String text, OnClickListener listener) {
        mRightText.setText(text);
        mRightText.setVisibility(VISIBLE);
        mRightText.setOnClickListener(listener);
        return this;
    }

    public Navigation rightImg(int resId, OnClickListener listener) {
        mRightImg.setImageResource(resId);
        mRightImg.setVisibility(VISIBLE);
        mRightImg.setOnClickListener(listener);
        return this;
    }
}
