package com.torvovio.emotiontv.utils;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.widget.TextView;

public class Util {

    /**
     * dp to pixels at the screen's density, rounded.
     */
    public static int transPX(int dp) {
        return Math.round(Resources.getSystem().getDisplayMetrics().density * dp);
    }

    /**
     * Bold serif, a family every Android system has.
     */
    public static void setSpecialFont(TextView textView) {
        textView.setTypeface(Typeface.create("serif", Typeface.BOLD));
    }
}
