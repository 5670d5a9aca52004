package com.brisara.basic.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.brisara.basic.R;

/**
 * A link drawn in colorPrimary without underline. Subclasses override onClick to open what the
 * text names.
 */
public class DialogClickableSpan extends ClickableSpan {

    private final int mColor;

    public DialogClickableSpan(String text, Context context) {
        mColor = ContextCompat.getColor(context, R.color.colorPrimary);
    }

    @Override
    public void onClick(@NonNull View widget) {
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(mColor);
        ds.setUnderlineText(false);
    }
}
