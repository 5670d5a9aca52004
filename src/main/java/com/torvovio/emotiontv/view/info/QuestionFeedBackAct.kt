/*
 * Collects feedback text: the submit button checks the input, shows a toast and closes the screen.
 * The text is not sent or stored, and callers open the screen through questionFeedBack.
 */
package com.torvovio.emotiontv.view.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.torvovio.emotiontv.R
import com.hjq.toast.ToastUtils
import com.brisara.basic.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_question_feed_back.*

class QuestionFeedBackAct : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_question_feed_back
    }

    override fun getNetData() {
    }

    override fun onCreatee(savedInstanceState: Bundle?) {
        navigation.title("问题反馈").left(true)

        submit.setOnClickListener {
            val feedbackContent = feedback_content.text.toString()
            // Trimming first means input made only of spaces or line breaks, such as "  ", counts
            // as empty and keeps the screen open.
            if(TextUtils.isEmpty(feedbackContent.trim())){
                ToastUtils.show("反馈内容不能为空！")
                return@setOnClickListener
            }
            ToastUtils.show("反馈成功！")
            // This is reached only after a non-empty input, so the success toast and closing
            // always happen together.
            finish()
        }
    }

    companion object {
        fun questionFeedBack(context: Context) {
            context.startActivity(Intent(context, QuestionFeedBackAct::class.java))
        }
    }
}
