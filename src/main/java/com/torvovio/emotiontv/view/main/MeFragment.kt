/*
 * Builds the profile screen: a header showing login state, avatar, a masked nickname and a gender
 * label read from shared preferences, a column of fixed menu rows, and a five-column grid of tool
 * items. onCreatee wires every click handler, creates the grid adapter and fills the header.
 * getNetData then adds the five tools, so it must run after onCreatee or the lateinit adapter
 * throws. EventBus handlers, run on the main thread, update the gender label or the avatar, or
 * re-run the whole header fill.
 */
package com.torvovio.emotiontv.view.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.torvovio.emotiontv.R
import com.torvovio.emotiontv.api.Api
import com.torvovio.emotiontv.eventbus.EventAvatar
import com.torvovio.emotiontv.eventbus.EventGender
import com.torvovio.emotiontv.eventbus.MineBean
import com.torvovio.emotiontv.utils.ImageLoadUtils
import com.torvovio.emotiontv.utils.Util
import com.torvovio.emotiontv.view.addwx.AddWxAct
import com.torvovio.emotiontv.view.info.ContactUsAct
import com.torvovio.emotiontv.view.info.QuestionFeedBackAct
import com.torvovio.emotiontv.view.login.LoginAct
import com.torvovio.emotiontv.view.web.AgentWebAct
import com.hjq.toast.ToastUtils
import com.brisara.basic.adapter.NAdapter
import com.brisara.basic.network.HttpResult
import com.brisara.basic.network.Requestt
import com.brisara.basic.network.RxObserver
import com.brisara.basic.ui.BaseFragment
import com.brisara.basic.utils.CleanDataUtils
import com.brisara.basic.utils.MyLog
import com.brisara.basic.utils.SharePrefUtil
import com.brisara.basic.view.ConfirmDialog

import kotlinx.android.synthetic.main.fragment_me.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MeFragment : BaseFragment() {

    /**
     * Set in onCreatee; any read before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mToolAdapter: ToolAdapter

    override fun getLayoutId() = R.layout.fragment_me

    override fun onNeedEventbus() = true

    override fun getNetData() {
        // The order of this list is the contract with onItemClick, which dispatches by position 0
        // to 4, so reordering or inserting an item changes which action each tile runs.
        mToolAdapter.addData(
            listOf(
                Tool(R.mipmap.wo_yhxy, "用户协议"),
                Tool(R.mipmap.wo_yszc, "隐私政策"),
                Tool(R.mipmap.wo_jcgx, "检查更新"),
                Tool(R.mipmap.wo_qchc, "清除缓存"),
                Tool(R.mipmap.wo_zx, "注销账号"),
            )
        )
    }

    override fun onCreatee(savedInstanceState: Bundle?) {
        // Only opens login when no token is stored; for a logged-in user the tap does nothing.
        topBg.setOnClickListener {
            if (TextUtils.isEmpty(SharePrefUtil.getString("token", ""))) {
                startActivity(Intent(activity, LoginAct::class.java))
            }
        }
        icon_setting.setOnClickListener {
            startActivity(Intent(activity, SettingAct::class.java))
        }
        form_question.setContent(R.mipmap.wo_fk, "问题反馈") { QuestionFeedBackAct.questionFeedBack(activity!!) }
        form_our.setContent(R.mipmap.wo_gywm, "关于我们") {
            AgentWebAct.goWebAct(
                activity!!, "关于我们", "file:///android_asset/index.html"
            )
        }
        form_online.setContent(R.mipmap.wo_zxzx1, "在线咨询") { AddWxAct.enter(activity!!) }
        form_contact_our.setContent(R.mipmap.wo_lxwm, "联系我们") { ContactUsAct.contactUs(activity!!) }
        // Clears every shared preference, not just the token, then opens login; the header on this
        // screen is not refilled here.
        form_logout.setContent(R.mipmap.wo_tc, "退出登录") {
            SharePrefUtil.clear()
            startActivity(Intent(activity, LoginAct::class.java))
        }

        mToolAdapter = ToolAdapter(mContext, R.layout.item_tool, object : NAdapter.OnItemClickListener<Tool> {
            override fun onItemClick(view: View?, tool: Tool, position: Int) {
                // Chosen by position, not by tool name; positions past 4 fall to the else branch.
                when (position) {
                    0 -> { //用户协议
                        AgentWebAct.goWebAct(
                            activity!!, tool.name, getString(R.string.login_perms_url)
                        )
                    }

                    1 -> { //隐私政策
                        AgentWebAct.goWebAct(
                            activity!!, tool.name, getString(R.string.login_privcy_url)
                        )
                    }

                    2 -> {//检查更新
                        ToastUtils.show("已经是最新版本！")
                    }

                    3 -> {//清除缓存
                        // The cache size is computed once for the message and again on confirm, so
                        // the size shown can differ from the one checked at tap time.
                        ConfirmDialog(
                            activity!!,
                            "缓存大小：${CleanDataUtils.getTotalCacheSize(activity)}"
                        )
                            .setPositiveOnClickListener { _, _ ->
                                if (!TextUtils.equals(
                                        "0.00K",
                                        CleanDataUtils.getTotalCacheSize(activity)
                                    )
                                ) {
                                    CleanDataUtils.clearAllCache(activity)
                                    ToastUtils.show("缓存已清空！")
                                } else {
                                    ToastUtils.show("无需清理缓存，请放心使用！")
                                }
                            }
                            .show()
                    }

                    4 -> { //注销账号
                        ConfirmDialog(activity, "确定注销账号吗？")
                            .setPositiveOnClickListener { _, _ ->
                                Requestt.requestHttpResult(Api.getDefaultService().userDel())
                                    .subscribe(object : RxObserver<HttpResult<Any>>(this@MeFragment) {
                                        override fun onSuccess(basicBeanHttpResult: HttpResult<Any>) {
                                            // On failure the account stays logged in and the
                                            // server's message is shown.
                                            if (basicBeanHttpResult.isSuccess) {
                                                ToastUtils.show("注销账号成功！")
                                                // As on logout, the deleted account's token and profile go too.
                                                SharePrefUtil.clear()
                                                startActivity(
                                                    Intent(
                                                        activity,
                                                        LoginAct::class.java
                                                    )
                                                )
                                            } else {
                                                ToastUtils.show(basicBeanHttpResult.msg)
                                            }
                                        }
                                    })
                            }
                            .show()
                    }

                    else -> {
                        ToastUtils.show("功能正在开发中")
                    }
                }
            }
        })
        // Five columns for five tools puts them all on one row; adding a sixth wraps to a second
        // row.
        tools2.layoutManager = GridLayoutManager(mContext, 5)
        tools2.adapter = mToolAdapter

        fillHeader()
    }

    private fun fillHeader() {
        val token = SharePrefUtil.getString("token", "")
        // A missing or unknown sex value gives an empty gender label below.
        val gender = SharePrefUtil.getInt("sex", 0)

        // With no token nothing is filled, so the header keeps whatever the views already show.
        if (!TextUtils.isEmpty(token)) {
            val avatar = SharePrefUtil.getString("avatar", "")
            // An empty avatar shows the icon_login placeholder; otherwise the image loads into
            // icon_login2.
            if (TextUtils.isEmpty(avatar)) {
                icon_login.visibility = View.VISIBLE
            } else {
                ImageLoadUtils.loadAvatar(icon_login2, avatar)
                icon_login2.visibility = View.VISIBLE
            }
            val nickName: String = SharePrefUtil.getString("nickname", "")
            var sbNickName = StringBuilder()
            // Mask the 4th to 7th characters of the nickname
            var count = 0
            // Characters at indexes 3 to 6 become stars: "abcdefghi" becomes "abc****hi", "abcde"
            // becomes "abc**", and names of three characters or fewer are unchanged.
            for (c in nickName) {
                if (count in 3..6) {
                    sbNickName.append("*")
                } else {
                    sbNickName.append(c)
                }
                count++
            }

            login.text = sbNickName.toString()
            // 1 maps to the male label, 2 to the female label, anything else to empty; freshGender
            // repeats this mapping, so change both together.
            male.text = if (gender == 1) {
                "男生版"
            } else if (gender == 2) {
                "女生版"
            } else {
                ""
            }
            Util.setSpecialFont(male)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun freshGender(event: EventGender) {
        // Updates only the label from the event; the stored "sex" preference is not written here,
        // so a later fillHeader shows the stored value.
        male.text = if (event.sex == 1) {
            "男生版"
        } else if (event.sex == 2) {
            "女生版"
        } else {
            ""
        }
        MyLog.d("eventbus gender0:${event.sex}")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun freshAvatar(event: EventAvatar) {
        // Makes icon_login2 visible but does not hide icon_login, so an earlier placeholder stays
        // visible too.
        ImageLoadUtils.loadAvatar(icon_login2, event.path)
        icon_login2.visibility = View.VISIBLE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun freshStatus(mineBean: MineBean) {
        // The event's contents are ignored; any MineBean post re-reads token, avatar, nickname and
        // sex from preferences.
        fillHeader()
    }

    /**
     * resId is a drawable resource id passed to ImageLoadUtils; name is both the tile label and
     * the web page title.
     */
    data class Tool(val resId: Int, val name: String)

    class ToolAdapter(
        context: Context,
        layoutId: Int,
        onItemClickListener: NAdapter.OnItemClickListener<Tool>
    ) : NAdapter<Tool>(
        context, layoutId, onItemClickListener
    ) {
        /**
         * The !! on t throws if the adapter ever binds a null item, and a null holder makes the !!
         * on the name view throw.
         */
        override fun onBindViewHolder(holder: NAdapter.NViewHolder?, t: Tool?, position: Int) {
            ImageLoadUtils.loadImage(
                holder?.getView<ImageView>(R.id.icon),
                t!!.resId
            )

            holder?.getView<TextView>(R.id.name)!!.text = t.name
        }
    }

    companion object {
        /**
         * Returns a new fragment with no arguments on every call.
         */
        fun getInstance(): MeFragment {
            return MeFragment()
        }
    }
}
