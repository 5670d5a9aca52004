/*
 * Shows a nickname edit screen, prefilled from the "nickNm" intent extra, whose navigation-bar
 * save action submits the field through setBasic. Invalid input only marks the field and sends
 * nothing. On a successful server result the value is saved under the "nickname" preference and
 * posted as an EventNick so subscribed screens can refresh, and the screen closes. A failed result
 * shows the server message and keeps the screen open. The save handler is registered before the
 * prefill but runs only on a later tap, so it reads the field's value at that moment.
 */
package com.torvovio.emotiontv.view.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.torvovio.emotiontv.R
import com.torvovio.emotiontv.api.Api
import com.torvovio.emotiontv.eventbus.EventNick
import com.torvovio.emotiontv.widget.FormItemCell
import com.hjq.toast.ToastUtils
import com.brisara.basic.network.HttpResult
import com.brisara.basic.network.Requestt
import com.brisara.basic.network.RxObserver
import com.brisara.basic.ui.BaseActivity
import com.brisara.basic.utils.SharePrefUtil
import com.brisara.basic.view.Navigation
import org.greenrobot.eventbus.EventBus

class NickNmSetAct : BaseActivity() {

    var nickNm:String?=null

    override fun getLayoutId() = R.layout.activity_nick_nm_set

    override fun getNetData() {

    }

    companion object {
        /**
         * Entry point that passes the current nickname under the "nickNm" key, the same key
         * onCreatee reads to prefill the field.
         */
        fun enter(activity: Activity, nickNm: String?) {
            val intent = Intent(activity, NickNmSetAct::class.java)
            intent.putExtra("nickNm", nickNm)
            activity.startActivity(intent)
        }
    }

    override fun onCreatee(savedInstanceState: Bundle?) {
        findViewById<Navigation>(R.id.navigation).title("设置昵称").left(true).rightText("保存") {
            // When checkValid fails, the field is flagged with error(null) and no request is made.
            if (!findViewById<FormItemCell>(R.id.cell_nickname).checkValid()) {
                findViewById<FormItemCell>(R.id.cell_nickname).error(null)
            } else {
                Requestt.requestHttpResult(Api.getDefaultService().setBasic(findViewById<FormItemCell>(R.id.cell_nickname).value())).subscribe(object :
                    RxObserver<HttpResult<String?>>(this) {
                    override fun onSuccess(t: HttpResult<String?>) {
                        // onSuccess means the HTTP call completed; isSuccess is the server's own
                        // verdict, and only that path saves, broadcasts and closes.
                        if (t.isSuccess) {
                            ToastUtils.show("保存成功！")
                            val nick = EventNick()
                            nick.name = findViewById<FormItemCell>(R.id.cell_nickname).value()
                            // The preference is written before the event is posted, so subscribers
                            // that read "nickname" from preferences already see the new value.
                            SharePrefUtil.putString("nickname", findViewById<FormItemCell>(R.id.cell_nickname).value())
                            EventBus.getDefault().post(nick)
                            finish()
                        } else ToastUtils.show(t.msg)
                    }

                })
            }
        }
        nickNm = intent.getStringExtra("nickNm")
        findViewById<FormItemCell>(R.id.cell_nickname).value(nickNm)
    }
}
