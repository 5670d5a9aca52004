// Stand-in for the ImagePicker library (com.lcw.library.imagepicker), which no registry here serves.
package com.lcw.library.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.lcw.library.imagepicker.utils.ImageLoader;

import java.util.ArrayList;

/**
 * Holds the picker's settings, which ImagePickerActivity reads. The picker offers images only,
 * no camera and no video, and a tap picks one image, so showCamera, showVideo, setMaxCount and
 * setSingleType keep nothing.
 */
public final class ImagePicker {
    private static final ImagePicker INSTANCE = new ImagePicker();

    private String mTitle;
    private boolean mShowImage = true;
    private boolean mFilterGif;
    private ArrayList<String> mImagePaths = new ArrayList<>();
    private ImageLoader mImageLoader;

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public ImagePicker setTitle(String title) {
        mTitle = title;
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        return this;
    }

    public ImagePicker showImage(boolean showImage) {
        mShowImage = showImage;
        return this;
    }

    public ImagePicker showVideo(boolean showVideo) {
        return this;
    }

    public ImagePicker filterGif(boolean filterGif) {
        mFilterGif = filterGif;
        return this;
    }

    public ImagePicker setMaxCount(int maxCount) {
        return this;
    }

    public ImagePicker setSingleType(boolean singleType) {
        return this;
    }

    /** Paths chosen last time; the picker marks them. */
    public ImagePicker setImagePaths(ArrayList<String> imagePaths) {
        mImagePaths = imagePaths;
        return this;
    }

    public ImagePicker setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class), requestCode);
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isShowImage() {
        return mShowImage;
    }

    public boolean isFilterGif() {
        return mFilterGif;
    }

    public ArrayList<String> getImagePaths() {
        return mImagePaths;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }
}
