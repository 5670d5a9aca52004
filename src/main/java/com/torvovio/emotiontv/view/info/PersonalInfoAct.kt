/*
 * Shows a profile-editing screen: onCreatee titles the navigation bar and fills four rows with
 * fixed text, and callers open it through editPersonalInfo.
 */
package com.torvovio.emotiontv.view.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.torvovio.emotiontv.R
import com.brisara.basic.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_personal_info.*

class PersonalInfoAct : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_personal_info
    }

    override fun getNetData() {
    }

    override fun onCreatee(savedInstanceState: Bundle?) {
        navigation.title("修改资料").left(true)

        avatar.setContent("", "头像")
        // No row here passes a click lambda, unlike the website row in ContactUsAct.
        nickname.setContent("130****0000", "昵称")
        emotion_info.setContent("", "情感资料")
        switch_gender.setContent("女生版", "切换性别")
    }

    companion object{
        fun editPersonalInfo(context: Context) {
            // The Intent carries no extras, so the screen gets no data from the caller.
            context.startActivity(Intent(context, PersonalInfoAct::class.java))
        }
    }

}
