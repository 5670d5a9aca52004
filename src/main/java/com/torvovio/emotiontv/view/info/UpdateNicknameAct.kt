/*
 * Shows a nickname screen that only sets its layout and titled navigation bar; unlike the other
 * info screens, it has no companion launcher.
 */
package com.torvovio.emotiontv.view.info

import android.os.Bundle
import com.torvovio.emotiontv.R
import com.brisara.basic.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_update_nickname.*

class UpdateNicknameAct : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_update_nickname
    }

    override fun getNetData() {

    }

    override fun onCreatee(savedInstanceState: Bundle?) {
        navigation.title("设置昵称").left(true)
    }

}
