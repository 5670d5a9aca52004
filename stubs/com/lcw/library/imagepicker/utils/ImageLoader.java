// Stand-in for the ImagePicker library (com.lcw.library.imagepicker), which no registry here serves.
package com.lcw.library.imagepicker.utils;

import android.widget.ImageView;

/** Shows one picked-from image; the app supplies it. */
public interface ImageLoader {
    void loadImage(ImageView imageView, String imagePath);
}
