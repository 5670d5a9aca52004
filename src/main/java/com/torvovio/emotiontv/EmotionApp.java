package com.torvovio.emotiontv;

import android.app.Application;

import com.brisara.basic.utils.SharePrefUtil;
import com.hjq.toast.ToastUtils;

/**
 * Sets up the statics that the screens use: the preference store and the toast helper.
 */
public class EmotionApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SharePrefUtil.init(this);
        ToastUtils.init(this);
    }
}
