/*
 * Shows a web page in an embedded AgentWeb view, with the title and URL taken from the intent that
 * goWebAct builds. onCreatee sets up the navigation bar, adds a report menu for articles, then
 * requests the network-state permission. Only when that permission is granted does loadUrl create
 * the web view. Until then mAgentWeb stays null, so back handling and the pause, resume and
 * destroy hooks check it before forwarding to the web view.
 */
package com.torvovio.emotiontv.view.web

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import com.torvovio.emotiontv.R
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.hjq.toast.ToastUtils
import com.just.agentweb.AgentWeb
import com.brisara.basic.ui.BaseActivity
import com.brisara.basic.view.Navigation
import com.brisara.basic.view.SelectItemDialog

class AgentWebAct : BaseActivity() {
    private var mAgentWeb: AgentWeb? = null
    /**
     * Report reasons offered by the article menu. Each selection shows the same toast, whichever
     * entry is picked.
     */
    private val menus = mutableListOf("色情暴力", "抄袭内容", "虚假广告", "敏感信息", "不实信息", "垃圾信息", "其他")

    override fun getLayoutId() = R.layout.activity_agent_web

    override fun getNetData() {
    }

    override fun onCreatee(savedInstanceState: Bundle?) {

        // A missing title extra passes null to title(). The left button routes through
        // onBackPressed, so it does nothing until the web view exists.
        findViewById<Navigation>(R.id.navigation).title(intent.getStringExtra("title"))
            .left(true) { onBackPressed() }


        // Only the four-argument goWebAct sets isArticle. Pages opened through the shorter
        // overload default to false and get no menu.
        if (intent.getBooleanExtra("isArticle", false)) {
            findViewById<Navigation>(R.id.navigation).rightImg(R.mipmap.more) {
                SelectItemDialog(this, menus)
                    .setOnSelectListener {
                        ToastUtils.show("举报成功！")
                    }
                    .show()
            }
        }

        XXPermissions.with(this)
            .constantRequest() //可设置被拒绝后继续申请，直到用户授权或者永久拒绝
            .permission(Manifest.permission.ACCESS_NETWORK_STATE)
            .request(object : OnPermission {

                // A partial grant is treated like a denial: the page is not loaded and the
                // activity closes.
                override fun hasPermission(granted: MutableList<String>?, isAll: Boolean) {
                    if (isAll) {
                        loadUrl(intent.getStringExtra("url"))
                    } else {
                        ToastUtils.show("没有访问网络权限，无法查看页面！")
                        finish()
                    }
                }

                // The quick flag is ignored, and any denial closes the activity without loading
                // the page.
                override fun noPermission(denied: MutableList<String>?, quick: Boolean) {
                    ToastUtils.show("没有访问网络权限，无法查看页面！")
                    finish()
                }
            })
    }

    companion object {
        /**
         * Starts the page without isArticle, so no report menu is shown.
         */
        fun goWebAct(context: Context, title: String, url: String) {
            val intent = Intent(context, AgentWebAct::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }

        fun goWebAct(context: Context, title: String, url: String, isArticle: Boolean) {
            val intent = Intent(context, AgentWebAct::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            intent.putExtra("isArticle", isArticle)
            context.startActivity(intent)
        }
    }

    /**
     * Builds the web view to fill viewParent and assigns mAgentWeb, which onBackPressed and the
     * lifecycle calls check for null.
     */
    private fun loadUrl(url: String?) {
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(findViewById<LinearLayout>(R.id.viewParent), LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
            .useDefaultIndicator()
            .createAgentWeb()
            .ready()
            .go(url)
    }

    override fun onBackPressed() {
        // Back is ignored until the web view has been created
        if (mAgentWeb != null) {
            // back() steps the web view back in its history when it can. Otherwise the activity
            // handles back normally.
            if (!mAgentWeb!!.back()) {
                super.onBackPressed()
            }
        }
    }

    /**
     * Web view lifecycle calls run before the activity's own. Safe calls skip them when permission
     * never led to loadUrl.
     */
    override fun onPause() {
        mAgentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onResume() {
        mAgentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        mAgentWeb?.webLifeCycle?.onDestroy()
        super.onDestroy()
    }
}
