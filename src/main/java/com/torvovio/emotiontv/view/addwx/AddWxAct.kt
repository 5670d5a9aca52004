/*
 * An activity with nothing to load: getNetData is empty, and onCreatee does all the setup. It sets
 * the title bar, fills in the id text and wires the copy button. Other screens open it through
 * enter.
 */
package com.torvovio.emotiontv.view.addwx

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.torvovio.emotiontv.R
import com.hjq.toast.ToastUtils
import com.brisara.basic.ui.BaseActivity
import com.brisara.basic.utils.SharePrefUtil
import com.brisara.basic.view.Navigation

/**
 * Shows the WeChat id that ConsultFragment stores under "wechat_id", and copies it on a tap.
 */
class AddWxAct : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_add_wx

    /**
     * The page shows only the stored id, so there is no request to make.
     */
    override fun getNetData() {
    }

    override fun onCreatee(savedInstanceState: Bundle?) {
        // left(true) shows the back arrow, which finishes this activity.
        findViewById<Navigation>(R.id.navigation).title("添加微信").left(true)
        // Kotlin sees the Java return as possibly null, so the elvis gives a non-null String; an
        // unset key already returns the empty default.
        val wechatId = SharePrefUtil.getString("wechat_id", "") ?: ""
        findViewById<TextView>(R.id.tv_wechat_id).text = wechatId
        findViewById<View>(R.id.btn_copy).setOnClickListener {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The text copied is the value read at creation; it is not read again on a tap.
            clipboard.setPrimaryClip(ClipData.newPlainText("wechat_id", wechatId))
            ToastUtils.show("已复制微信号")
        }
    }

    companion object {
        fun enter(activity: Activity) {
            activity.startActivity(Intent(activity, AddWxAct::class.java))
        }
    }
}
