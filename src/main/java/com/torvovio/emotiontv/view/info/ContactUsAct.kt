/*
 * Shows a fixed contact screen: onCreatee titles the navigation bar and fills four rows with
 * static text, and callers open it through contactUs.
 */
package com.torvovio.emotiontv.view.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.torvovio.emotiontv.R
import com.torvovio.emotiontv.view.web.AgentWebAct
import com.brisara.basic.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_contact_us.*

class ContactUsAct : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_contact_us
    }

    override fun getNetData() {
    }

    override fun onCreatee(savedInstanceState: Bundle?) {
        navigation.title("联系我们").left(true)

        official_wx.setContent("130****0000", "官方微信")
        official_email.setContent("support@mail.example", "官方邮箱")
        business_link.setContent("张经理 13000000000 微信同", "业务联系")
        // Only this row passes a click lambda, so it is the only row here that opens AgentWebAct,
        // with a page title and the site address.
        offical_website.setContent("www.site.example", "官方网址") {
            AgentWebAct.goWebAct(this@ContactUsAct, "官方网址", "http://www.site.example")
        }

    }

    companion object{
        fun contactUs(context: Context) {
            // Starts the screen with an explicit Intent that carries no extras.
            context.startActivity(Intent(context, ContactUsAct::class.java))
        }
    }

}
