// Stand-in for the ImagePicker library (com.lcw.library.imagepicker), which no registry here serves.
package com.lcw.library.imagepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lcw.library.imagepicker.ImagePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the images of the shared Pictures folder (and its subfolders), newest first. A tap returns
 * that file's path in the "selectItems" extra.
 */
public class ImagePickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImagePicker picker = ImagePicker.getInstance();
        int pad = dp(12);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(TextUtils.isEmpty(picker.getTitle()) ? "选择图片" : picker.getTitle());
        title.setTextSize(18);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title);

        List<File> images = new ArrayList<>();
        if (picker.isShowImage()) {
            // Only the shared Pictures folder is scanned, straight through the file system; the
            // ImagePicker library finds the device's images through the MediaStore, wherever they
            // are stored.
            collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    picker.isFilterGif(), images);
        }
        Collections.sort(images, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        if (images.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有图片");
            empty.setGravity(Gravity.CENTER);
            empty.setPadding(pad, pad * 4, pad, pad);
            root.addView(empty);
            setContentView(root);
            return;
        }

        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (File file : images) {
            final String path = file.getAbsolutePath();
            LinearLayout row = new LinearLayout(this);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            if (picker.getImagePaths().contains(path)) {
                row.setBackgroundColor(0x22E8546E);
            }
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(image, new LinearLayout.LayoutParams(dp(64), dp(64)));
            picker.getImageLoader().loadImage(image, path);
            TextView name = new TextView(this);
            name.setText(file.getName());
            name.setPadding(pad, 0, 0, 0);
            row.addView(name);
            row.setOnClickListener(v -> pick(path));
            list.addView(row);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
    }

    private void pick(String path) {
        ArrayList<String> selected = new ArrayList<>();
        selected.add(path);
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("selectItems", selected));
        finish();
    }

    private static void collect(File dir, boolean filterGif, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collect(file, filterGif, out);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".webp") || (!filterGif && name.endsWith(".gif"))) {
                out.add(file);
            }
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
