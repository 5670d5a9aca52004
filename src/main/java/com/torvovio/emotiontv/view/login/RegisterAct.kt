/*
 * Collects a user's gender, relationship stage and emotional question, submits them, then opens
 * the main screen. getNetData loads the gender and stage option lists, while the question list is
 * fetched on each tap using the chosen gender and stage values. Each choice is kept as a position
 * into its list, with -1 meaning unset, and the shared mDialog holds whichever picker is open.
 * Changing gender or stage clears the question, and the confirm button needs all three positions
 * before it sends anything.
 */
package com.torvovio.emotiontv.view.login

import android.os.Bundle
import android.view.View
import com.torvovio.emotiontv.R
import com.torvovio.emotiontv.api.Api
import com.torvovio.emotiontv.bean.BaseInfo
import com.torvovio.emotiontv.bean.MoreInfo
import com.torvovio.emotiontv.bean.SelectInfo
import com.torvovio.emotiontv.eventbus.MineBean
import com.torvovio.emotiontv.view.main.MainActivity
import com.torvovio.emotiontv.widget.SelectDialog
import com.hjq.toast.ToastUtils
import com.brisara.basic.adapter.NAdapter
import com.brisara.basic.network.Requestt
import com.brisara.basic.network.RxObserver
import com.brisara.basic.ui.BaseActivity
import com.brisara.basic.utils.SharePrefUtil
import kotlinx.android.synthetic.main.activity_register.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RegisterAct : BaseActivity() {
    /**
     * Filled by getNetData. While null, taps on the gender and stage fields do nothing, so a
     * position other than -1 means its list was loaded.
     */
    var sexChoose: List<SelectInfo>? = null
    var marriedChoose: List<SelectInfo>? = null
    /**
     * Assigned only together with mEmotionQuestionPosition, from the list the question was picked
     * in.
     */
    var catalogChoose: List<SelectInfo>? = null
    //性别的位置
    var mGenderPosition = -1
    //情感阶段
    var mEmotionLvlPostion = -1
    //情感问题位置
    var mEmotionQuestionPosition = -1

    /**
     * Reassigned by every picker. Each item listener dismisses through this field, which at that
     * moment holds the dialog being shown.
     */
    lateinit var mDialog: SelectDialog

    /**
     * Only sex_choose and married_choose are read from the response, and a null response leaves
     * both lists null.
     */
    override fun getNetData() {
        Requestt.request(Api.getDefaultService().staticSet)
                .subscribe(object : RxObserver<BaseInfo>(this) {
                    override fun onSuccess(t: BaseInfo?) {
                        sexChoose = t?.sex_choose
                        marriedChoose = t?.married_choose
                    }
                })
    }

    override fun onCreatee(savedInstanceState: Bundle?) {
        txt_gender.setOnClickListener {
            if (sexChoose != null){
                // mInitPos passes the current pick, or -1 when there is none, so reopening the
                // picker marks the previous choice.
                mDialog = SelectDialog(
                        context = this,
                        mList = sexChoose!!,
                        listener = object : NAdapter.OnItemClickListener<SelectInfo> {
                            override fun onItemClick(view: View?, info: SelectInfo, position: Int) {
                                txt_gender.text = info.title
                                // The questions depend on gender and stage, so another pick clears the
                                // question.
                                if (position != mGenderPosition) {
                                    mEmotionQuestionPosition = -1
                                    txt_emotion_question.text = ""
                                }
                                mGenderPosition = position
                                mDialog.dismiss()
                            }

                        },
                        mInitPos = mGenderPosition)
                mDialog.show()
            }
        }

        txt_emotion_level.setOnClickListener {
            if (marriedChoose != null){
                mDialog = SelectDialog(
                        context = this,
                        mList = marriedChoose!!,
                        listener = object : NAdapter.OnItemClickListener<SelectInfo> {
                            override fun onItemClick(view: View?, info: SelectInfo, position: Int) {
                                txt_emotion_level.text = info.title
                                // Picking the same stage again keeps the question: stage 1 then
                                // stage 1 leaves it, but stage 1 then stage 2 clears it.
                                if (position != mEmotionLvlPostion) {
                                    mEmotionQuestionPosition = -1
                                    txt_emotion_question.text = ""
                                }
                                mEmotionLvlPostion = position
                                mDialog.dismiss()
                            }

                        },
                        mInitPos = mEmotionLvlPostion)
                mDialog.show()
            }
        }

        txt_emotion_question.setOnClickListener {
            // The checks run gender first, then stage, so with neither chosen only the gender
            // toast appears.
            if (mGenderPosition == -1) {
                ToastUtils.show("请先选择性别！")
                return@setOnClickListener
            }
            if (mEmotionLvlPostion == -1) {
                ToastUtils.show("请先选择情感阶段！")
                return@setOnClickListener
            }
            // These non-null assertions hold because both positions were set from dialogs built
            // over these same lists.
            val sex = sexChoose!![mGenderPosition].`val`
            val married = marriedChoose!![mEmotionLvlPostion].`val`

            // The request runs on every tap, so the offered questions always match the current
            // gender and stage values.
            Requestt.request(Api.getDefaultService().getBaseSet(sex, married))
                    .subscribe(object : RxObserver<MoreInfo>(this) {
                        override fun onSuccess(t: MoreInfo?) {
                            // A null list shows no dialog and leaves the previous pick as it was.
                            // The list replaces catalogChoose only when a question is picked from
                            // it, so the kept position always indexes catalogChoose.
                            val list = t?.catalog_choose
                            if (list != null){
                                mDialog = SelectDialog(
                                        context = this@RegisterAct,
                                        mList = list,
                                        listener = object : NAdapter.OnItemClickListener<SelectInfo> {
                                            override fun onItemClick(view: View?, info: SelectInfo, position: Int) {
                                                txt_emotion_question.text = info.title
                                                catalogChoose = list
                                                mEmotionQuestionPosition = position
                                                mDialog.dismiss()
                                            }

                                        },
                                        mInitPos = mEmotionQuestionPosition)
                                mDialog.show()
                            }
                        }

                    })
        }

        btn_sure.setOnClickListener {
            // The first missing choice, in the order gender, stage, question, shows its toast and
            // stops the submit.
            if (mGenderPosition == -1) {
                ToastUtils.show("请先选择性别！")
                return@setOnClickListener
            }
            if (mEmotionLvlPostion == -1) {
                ToastUtils.show("请先选择情感阶段！")
                return@setOnClickListener
            }
            if (mEmotionQuestionPosition == -1) {
                ToastUtils.show("请先选择感情问题！")
                return@setOnClickListener
            }
            val sex = sexChoose!![mGenderPosition].`val`
            val married = marriedChoose!![mEmotionLvlPostion].`val`
            // catalogChoose is non-null here because mEmotionQuestionPosition leaves -1 only where
            // catalogChoose is assigned.
            val history = catalogChoose!![mEmotionQuestionPosition].`val`
            Requestt.request(Api.getDefaultService().setBaseInfo(sex, married, history))
                    .subscribe(object : RxObserver<Any>(this) {
                        override fun onSuccess(t: Any?) {
                            // Runs only after the server call succeeds. Only the gender value is
                            // kept locally, under the key "sex", and the three picks are not
                            // reset.
                            SharePrefUtil.putInt("sex", sex)
                            EventBus.getDefault().post(MineBean())
                            MainActivity.enter(this@RegisterAct, 2)
                        }
                    })
        }

    }

    /**
     * The synthetic view references such as txt_gender and btn_sure resolve against this layout.
     */
    override fun getLayoutId(): Int = R.layout.activity_register

    override fun onNeedEventbus(): Boolean = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFresh(event: MineBean) {
    }
}
