/*
 * Collects six profile choices from server-supplied option lists and saves them: gender,
 * relationship stage, relationship question, age range, education and income. getNetData's
 * response fills each option list and preselects the entries flagged check == 1. Each row's tap
 * opens a SelectDialog over its list, and the dialog's click callback writes the chosen index back
 * into a position field. The question list is fetched again on each tap for the current gender and
 * stage, and changing either of them clears the question. Completing checks that all six positions
 * are set, sends the chosen option values, stores the gender, posts it on EventBus and closes
 * after half a second.
 */
package com.torvovio.emotiontv.view.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.TextView
import com.torvovio.emotiontv.R
import com.torvovio.emotiontv.api.Api
import com.torvovio.emotiontv.bean.MoreInfo
import com.torvovio.emotiontv.bean.SelectInfo
import com.torvovio.emotiontv.bean.UserInfo
import com.torvovio.emotiontv.eventbus.EventGender
import com.torvovio.emotiontv.widget.InfoItemView
import com.torvovio.emotiontv.widget.SelectDialog
import com.hjq.toast.ToastUtils
import com.brisara.basic.adapter.NAdapter
import com.brisara.basic.network.HttpResult
import com.brisara.basic.network.Requestt
import com.brisara.basic.network.RxObserver
import com.brisara.basic.ui.BaseActivity
import com.brisara.basic.utils.MyLog
import com.brisara.basic.utils.SharePrefUtil
import com.brisara.basic.view.Navigation
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EmotionInfoAct : BaseActivity() {

    /**
     * Option lists, one per row; each stays null until the profile request succeeds, so a tap on
     * its row before then does nothing because of the ?.apply guards.
     */
    var sexChoose: List<SelectInfo>? = null
    var marriedChoose: List<SelectInfo>? = null
    var catalogChoose: List<SelectInfo>? = null
    var ageChoose: List<SelectInfo>? = null
    var educationChoose: List<SelectInfo>? = null
    var incomeChoose: List<SelectInfo>? = null

    /**
     * Selected index into the matching list, or -1 when nothing is chosen; for example,
     * mGenderPosition = 1 means sexChoose[1] is the current pick.
     */
    var mGenderPosition = -1
    var mEmotionLvlPostion = -1
    var mEmotionQuestionPosition = -1
    var mAgePosition = -1
    var mEduPosition = -1
    var mIncomePosition = -1

    /**
     * Shared by every row: each tap replaces it, and the click callbacks dismiss through this
     * field, so it holds the dialog built by the latest tap.
     */
    var mDialog: SelectDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_emotion_info
    }

    override fun onCreatee(savedInstanceState: Bundle?) {
        findViewById<Navigation>(R.id.navigation)
            .title("情感资料")
            .left(true)

        // Inside apply, this is sexChoose, so the dialog lists those options with mGenderPosition
        // highlighted; the callback's data is the tapped SelectInfo.
        findViewById<InfoItemView>(R.id.gender).setContent("请选择", "性别") {
            sexChoose?.apply {
                mDialog = SelectDialog(this@EmotionInfoAct, this, NAdapter.OnItemClickListener { view, data, position ->
                    findViewById<InfoItemView>(R.id.gender).setContent(data.title)
                    // The questions depend on gender and stage, so another pick clears the
                    // question.
                    if (position != mGenderPosition) {
                        mEmotionQuestionPosition = -1
                        findViewById<InfoItemView>(R.id.emotion_question).setContent("请选择")
                    }
                    mGenderPosition = position
                    mDialog!!.dismiss()
                }, mGenderPosition)
                mDialog!!.show()
            }
        }

        findViewById<InfoItemView>(R.id.emotion_level).setContent("请选择", "感情阶段") {
            marriedChoose?.apply {
                mDialog = SelectDialog(this@EmotionInfoAct, this, NAdapter.OnItemClickListener { view, data, position ->
                    findViewById<InfoItemView>(R.id.emotion_level).setContent(data.title)
                    // Same reset rule as for gender: only a different index clears the question,
                    // so picking the same stage again keeps it.
                    if (position != mEmotionLvlPostion) {
                        mEmotionQuestionPosition = -1
                        findViewById<InfoItemView>(R.id.emotion_question).setContent("请选择")
                    }
                    mEmotionLvlPostion = position
                    mDialog!!.dismiss()
                }, mEmotionLvlPostion)
                mDialog!!.show()
            }
        }
        findViewById<InfoItemView>(R.id.emotion_question).setContent("请选择", "感情问题") {
            // Both checks must pass before the request is built, because the next lines index
            // sexChoose and marriedChoose with these positions and an index of -1 would throw.
            if (mGenderPosition == -1) {
                ToastUtils.show("请先选择性别！")
                return@setContent
            }
            if (mEmotionLvlPostion == -1) {
                ToastUtils.show("请先选择情感阶段！")
                return@setContent
            }

            // val is a Kotlin keyword, hence the backticks; these are the option values of the
            // current picks, not their titles.
            val sex = sexChoose!![mGenderPosition].`val`
            val marry = marriedChoose!![mEmotionLvlPostion].`val`

            // Each tap refetches the catalog. It replaces catalogChoose only when a question is
            // picked from it, so the kept position always indexes catalogChoose.
            Requestt.request(Api.getDefaultService().getBaseSet(sex, marry)).subscribe(object : RxObserver<MoreInfo>(this) {
                override fun onSuccess(data: MoreInfo?) {
                    // If the response or its catalog_choose is null, no dialog opens.
                    data?.catalog_choose?.apply {
                        // Here this is the freshly fetched catalog and the callback's data is the
                        // tapped option, which shadows the response parameter.
                        mDialog = SelectDialog(this@EmotionInfoAct, this, NAdapter.OnItemClickListener { view, data, position ->
                            findViewById<InfoItemView>(R.id.emotion_question).setContent(data.title)
                            catalogChoose = this
                            mEmotionQuestionPosition = position
                            mDialog!!.dismiss()
                        }, mEmotionQuestionPosition)
                        mDialog!!.show()
                    }
                }
            })
        }
        // Age, education and income do not depend on other rows, so a pick only records its index
        // and resets nothing.
        findViewById<InfoItemView>(R.id.age_range).setContent("请选择", "年龄段") {
            ageChoose?.apply {
                mDialog = SelectDialog(this@EmotionInfoAct, this, NAdapter.OnItemClickListener { view, data, position ->
                    findViewById<InfoItemView>(R.id.age_range).setContent(data.title)
                    mAgePosition = position
                    mDialog!!.dismiss()
                }, mAgePosition)
                mDialog!!.show()
            }
        }
        findViewById<InfoItemView>(R.id.education).setContent("请选择", "学历") {
            educationChoose?.apply {
                mDialog = SelectDialog(this@EmotionInfoAct, this, NAdapter.OnItemClickListener { view, data, position ->
                    findViewById<InfoItemView>(R.id.education).setContent(data.title)
                    mEduPosition = position
                    mDialog!!.dismiss()
                }, mEduPosition)
                mDialog!!.show()
            }
        }
        findViewById<InfoItemView>(R.id.salary).setContent("请选择", "收入") {
            incomeChoose?.apply {
                mDialog = SelectDialog(this@EmotionInfoAct, this, NAdapter.OnItemClickListener { view, data, position ->
                    findViewById<InfoItemView>(R.id.salary).setContent(data.title)
                    mIncomePosition = position
                    mDialog!!.dismiss()
                }, mIncomePosition)
                mDialog!!.show()
            }
        }
        // The checks run in row order and only the first unset field is reported; for example,
        // with gender and stage set but the question at -1, the user sees only 请选择感情问题.
        findViewById<TextView>(R.id.complete).setOnClickListener {
            if (mGenderPosition == -1) {
                ToastUtils.show("请选择性别")
                return@setOnClickListener
            }
            if (mEmotionLvlPostion == -1) {
                ToastUtils.show("请选择感情阶段")
                return@setOnClickListener
            }
            if (mEmotionQuestionPosition == -1) {
                ToastUtils.show("请选择感情问题")
                return@setOnClickListener
            }
            if (mAgePosition == -1) {
                ToastUtils.show("请选择年龄段")
                return@setOnClickListener
            }
            if (mEduPosition == -1) {
                ToastUtils.show("请选择教育阶段")
                return@setOnClickListener
            }
            if (mIncomePosition == -1) {
                ToastUtils.show("请选择收入级别")
                return@setOnClickListener
            }

            // Arguments go in the order gender, stage, question, age, education, income. The
            // non-null assertions hold because a position other than -1 is only ever taken from
            // its list after that list has been assigned.
            Api.getDefaultService().setUserInfo(sexChoose!![mGenderPosition].`val`,
                marriedChoose!![mEmotionLvlPostion].`val`,
                catalogChoose!![mEmotionQuestionPosition].`val`,
                ageChoose!![mAgePosition].`val`,
                educationChoose!![mEduPosition].`val`,
                incomeChoose!![mIncomePosition].`val`).apply {
                // Nothing in this observer reacts to a result whose isSuccess is false, so the
                // screen stays open with its picks intact.
                Requestt.requestHttpResult(this).subscribe(object : RxObserver<HttpResult<*>>(this@EmotionInfoAct) {
                    override fun onSuccess(data: HttpResult<*>) {
                        if (data.isSuccess()) {
                            ToastUtils.show("保存成功！")
                            // The gender is read again from the current pick and then saved under
                            // the key "sex" before it is broadcast, so listeners see the same
                            // value that was stored.
                            val sex = sexChoose!![mGenderPosition].`val`
                            SharePrefUtil.putInt("sex", sex)
                            EventBus.getDefault().post(EventGender(sex))
                            // The no-argument Handler posts to the current thread's looper, so
                            // finish runs about 500 ms after the success toast instead of at once.
                            Handler().postDelayed(object : Runnable {
                                override fun run() {
                                    finish()
                                }
                            }, 500)
                        }
                    }
                })
            }
        }
    }

    /**
     * Runs on the main thread for every EventGender, including the one this screen posts after
     * saving, and only logs its sex value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun freshGender(event: EventGender) {
        MyLog.d("eventbus gender2:${event.sex}")
    }

    override fun onNeedEventbus() = true

    /**
     * Loads the stored profile with its option lists. Each forEachIndexed loop scans the whole
     * list without stopping, so when several options have check == 1 the last one wins; for
     * example, checks [0, 1, 1] give index 2. When none is flagged, the position keeps its
     * previous value.
     */
    override fun getNetData() {
        Api.getDefaultService().userSet.apply {
            Requestt.request(this).subscribe(object : RxObserver<UserInfo>(this@EmotionInfoAct) {
                override fun onSuccess(data: UserInfo) {
                    sexChoose = data.choose_list.sex.options
                    sexChoose?.apply {
                        forEachIndexed { index, selectInfo ->
                            if (selectInfo.check == 1) {
                                findViewById<InfoItemView>(R.id.gender).setContent(selectInfo.title)
                                mGenderPosition = index
                            }
                        }
                    }
                    marriedChoose = data.choose_list.married.options
                    marriedChoose?.apply {
                        forEachIndexed { index, selectInfo ->
                            if (selectInfo.check == 1) {
                                findViewById<InfoItemView>(R.id.emotion_level).setContent(selectInfo.title)
                                mEmotionLvlPostion = index
                            }
                        }
                    }
                    // The initial catalog comes from this response. Picking a question later
                    // replaces it with the one fetched for the chosen gender and stage.
                    catalogChoose = data.choose_list.catalog_id.options
                    // This index is valid for completion without any question tap, since it points
                    // into the same list that catalogChoose now holds.
                    catalogChoose?.apply {
                        forEachIndexed { index, selectInfo ->
                            if (selectInfo.check == 1) {
                                findViewById<InfoItemView>(R.id.emotion_question).setContent(selectInfo.title)
                                mEmotionQuestionPosition = index
                            }
                        }
                    }

                    ageChoose = data.choose_list.age.options
                    ageChoose?.apply {
                        forEachIndexed { index, selectInfo ->
                            if (selectInfo.check == 1) {
                                findViewById<InfoItemView>(R.id.age_range).setContent(selectInfo.title)
                                mAgePosition = index
                            }
                        }
                    }
                    educationChoose = data.choose_list.education.options
                    educationChoose?.apply {
                        forEachIndexed { index, selectInfo ->
                            if (selectInfo.check == 1) {
                                findViewById<InfoItemView>(R.id.education).setContent(selectInfo.title)
                                mEduPosition = index
                            }
                        }
                    }
                    incomeChoose = data.choose_list.income.options
                    incomeChoose?.apply {
                        forEachIndexed { index, selectInfo ->
                            if (selectInfo.check == 1) {
                                findViewById<InfoItemView>(R.id.salary).setContent(selectInfo.title)
                                mIncomePosition = index
                            }
                        }
                    }
                }
            })
        }
    }

    companion object {
        /**
         * Starts this screen with no extras; everything it shows comes from getNetData and the
         * question request.
         */
        fun enter(context: Context) {
            val intent = Intent(context, EmotionInfoAct::class.java)
            context.startActivity(intent)
        }
    }
}
