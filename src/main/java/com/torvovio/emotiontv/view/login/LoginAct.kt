/*
 * Drives a phone-number login by SMS code. The user requests a code, which starts a 60-second
 * countdown on the request button, and then submits the phone number and code to log in. The cb
 * view's visibility stands in for the agreement checkbox and must be visible before a login
 * request is sent. The countdown state lives in timer, task and duration, which the code-request
 * handler, onPause, onResume and onDestroy all share: onPause stops the ticking, and onResume
 * restarts it from the remaining duration. A successful login stores nickname, token and sex in
 * shared preferences and then routes the user by sex.
 */
package com.torvovio.emotiontv.view.login

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View

import com.torvovio.emotiontv.R
import com.torvovio.emotiontv.api.Api
import com.torvovio.emotiontv.bean.LoginBean
import com.torvovio.emotiontv.eventbus.MineBean
import com.torvovio.emotiontv.view.main.MainActivity
import com.torvovio.emotiontv.view.web.AgentWebAct
import com.hjq.toast.ToastUtils
import com.brisara.basic.network.RxObserver
import com.brisara.basic.network.Requestt
import com.brisara.basic.ui.BaseActivity
import com.brisara.basic.utils.SharePrefUtil
import com.brisara.basic.view.DialogClickableSpan
import com.brisara.basic.view.LinkMovementMethodOverride

import kotlinx.android.synthetic.main.activity_login.*
import org.greenrobot.eventbus.EventBus

import java.util.Timer
import java.util.TimerTask

class LoginAct : BaseActivity() {


    override fun onCreatee(savedInstanceState: Bundle?) {

        // Toggling visibility, not a checked flag, is what the login handler reads to decide
        // whether the terms were accepted.
        cb_container.setOnClickListener {
            cb.visibility = if (cb.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        // Both strings must be loaded before setBottomText, because it reads them to build the
        // clickable spans and to match clicks.
        loginPerms = resources.getString(R.string.login_perms)
        privacy = resources.getString(R.string.login_privacy)
        setBottomText()

        get_authcode.setOnClickListener {
            val phone = et_phone.text.toString().trim()
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.show("请输入手机号")
                return@setOnClickListener
            }
            hideSoftKeyboard()

            // A running countdown keeps duration above zero, so repeat taps send no second SMS.
            // Once duration reaches 0 or -1, a new request is allowed.
            if (duration > 0) {
                return@setOnClickListener
            }

            Requestt.request(Api.getDefaultService().getSms(phone))
                .subscribe(object : RxObserver<Any>(this, DIALOG_LOADING) {
                    override fun onSuccess(t: Any) {
                        // Each tick decrements before showing the value, so the button reads 59s
                        // after one second and 0s after sixty. The sixty-first tick drops duration
                        // to -1, cancels the timer and restores the button label.
                        duration = 60
                        timer = Timer()
                        // The task runs on the Timer's background thread, so every view change is
                        // posted through runOnUiThread.
                        task = object : TimerTask() {
                            override fun run() {
                                duration--
                                runOnUiThread {
                                    if (duration < 0) {
                                        duration = -1
                                        timer?.cancel()
                                        get_authcode.setText("获取验证码")
                                    } else {
                                        get_authcode.setText("${duration}s")
                                    }
                                }
                            }
                        }
                        timer!!.scheduleAtFixedRate(
                            task,
                            1000,
                            1000
                        )
                    }
                })
        }

        login.setOnClickListener {
            // The agreement is checked before the fields, so an unaccepted agreement blocks login
            // even when both fields are filled.
            if (cb.visibility != View.VISIBLE) {
                ToastUtils.show("请勾选下方获取权限和隐私协议")
                return@setOnClickListener
            }

            val phone = et_phone.text.toString().trim()
            val sms = et_authcode.text.toString().trim()
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.show("请输入手机号码！")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(sms)) {
                ToastUtils.show("请输入验证码！")
                return@setOnClickListener
            }
            Requestt.request(Api.getDefaultService().loginBySms(phone, sms))
                .subscribe(object : RxObserver<LoginBean>(this) {
                    override fun onSuccess(t: LoginBean) {
                        // Sex 0 sends the user to RegisterAct; any other value posts MineBean on
                        // the default EventBus and opens MainActivity with 0. All three values are
                        // written before either branch, so whichever screen opens next can read
                        // them.
                        val sex = t.login_user.sex
                        SharePrefUtil.putString("nickname", t.login_user.nickname)
                        SharePrefUtil.putString("token", t.login_user.token)
                        SharePrefUtil.putInt("sex", sex)

                        if (sex == 0) {
                            startActivity(Intent(this@LoginAct, RegisterAct::class.java))
                        } else {
                            EventBus.getDefault().post(MineBean())
                            MainActivity.enter(this@LoginAct, 0)
                        }
                    }
                })


        }
    }

    /**
     * These are lateinit, so reading either one before onCreatee assigns it throws.
     */
    lateinit var loginPerms: String
    lateinit var privacy: String

    /**
     * Builds the agreement line in order: the plain prefix, the clickable terms title, the plain
     * joiner and the clickable privacy title.
     */
    private fun setBottomText() {
        perms.text = "登录即代表同意"
        changeColorButton(loginPerms)
        perms.append("和")
        changeColorButton(privacy)
    }

    /**
     * 添加点击事件
     */
    private fun changeColorButton(buttonText: String) {
        // Colors the whole of buttonText and makes it clickable, then appends it to perms, so each
        // call adds one linked segment after the existing text.
        val spanableInfo =
            SpannableString(buttonText)
        spanableInfo.setSpan(
            ForegroundColorSpan(getResColor(R.color.colorPrimary)),
            0,
            buttonText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spanableInfo.setSpan(object : DialogClickableSpan(buttonText, this@LoginAct) {
            override fun onClick(widget: View) {
                super.onClick(widget)
                // Clicks are routed by comparing text, so the terms and privacy strings must
                // differ; if they were equal, both links would open the terms page.
                if (buttonText == loginPerms) {
                    AgentWebAct.goWebAct(this@LoginAct,
                        loginPerms, resources.getString(R.string.login_perms_url))
                } else if (buttonText == privacy) {
                    AgentWebAct.goWebAct(this@LoginAct,
                        privacy, resources.getString(R.string.login_privcy_url))
                }
            }
        }, 0, buttonText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        perms.append(spanableInfo)
        // This listener is set on every call, and a later call replaces the earlier one, leaving a
        // single listener on perms.
        perms.setOnTouchListener(LinkMovementMethodOverride())
    }

    var timer: Timer? = null
    var task: TimerTask? = null
    /**
     * -1 means no countdown is running; values from 0 to 60 mean one is in progress.
     */
    var duration: Int = -1

    override fun onPause() {
        super.onPause()
        // A cancelled Timer cannot be scheduled again, so onResume builds a new Timer and TimerTask
        // instead of reusing these.
        timer?.cancel()

    }

    override fun onResume() {
        super.onResume()
        // A non-null timer means a countdown has been started at least once, and the new task
        // resumes from whatever duration onPause left. If that countdown had already ended, the
        // first tick takes duration from -1 to -2, resets it to -1, cancels the timer and restores
        // the label.
        if (timer != null) {

            timer = Timer()
            task = object : TimerTask() {
                override fun run() {
                    duration--
                    runOnUiThread {
                        if (duration < 0) {
                            duration = -1
                            timer?.cancel()
                            get_authcode.setText("获取验证码")
                        } else {
                            get_authcode.setText("${duration}s")
                        }
                    }
                }
            }
            timer!!.scheduleAtFixedRate(
                task,
                1000,
                1000
            )
        }
    }

    override fun onDestroy() {
        timer?.cancel()
        // Cleared after cancel so a later onResume does not start a new countdown.
        timer = null
        super.onDestroy()
    }

    override fun getLayoutId() = R.layout.activity_login
    override fun getNetData() {

    }
}
