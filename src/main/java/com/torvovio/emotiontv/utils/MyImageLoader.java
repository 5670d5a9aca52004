/*
 * Banner image loader that forwards each path to ImageLoadUtils. A positive radius gives a
 * rounded, center-cropped image; otherwise the image is center-cropped without rounding.
 * normal_back_pic serves as the placeholder and error image in both cases.
 */
package com.torvovio.emotiontv.utils;

import android.content.Context;
import android.widget.ImageView;

import com.torvovio.emotiontv.R;
import com.youth.banner.loader.ImageLoader;

public class MyImageLoader extends ImageLoader {
    private int radius;

    public MyImageLoader(int radius) {
        this.radius = radius;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // path is cast to String, so any non-String banner item throws ClassCastException. radius
        // is converted with Util.transPX before it reaches RoundedCorners.
        if (radius > 0) {
            ImageLoadUtils.loadRoundImage(imageView,
                    ((String) path),
                    R.mipmap.normal_back_pic, Util.transPX(radius));
        } else {
            ImageLoadUtils.loadImage(imageView,
                    ((String) path),
                    R.mipmap.normal_back_pic);
        }
    }
}
