/*
 * Profile settings screen with rows for avatar, nickname, emotion info and gender, kept in sync
 * through shared preferences and EventBus. The avatar row opens a one-image picker; its result is
 * stored under "avatar" and broadcast as EventAvatar. The nickname row opens NickNmSetAct, and the
 * new name returns through EventNick to onFreshNick. The gender row chains two requests. It reads
 * the current user settings, takes the unchecked sex option, and resends it with every other
 * currently checked choice through setUserInfo. On success it stores "sex" and posts EventGender,
 * which this screen also receives.
 */
package com.torvovio.emotiontv.view.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.torvovio.emotiontv.R
import com.torvovio.emotiontv.api.Api
import com.torvovio.emotiontv.eventbus.EventAvatar
import com.torvovio.emotiontv.eventbus.EventGender
import com.torvovio.emotiontv.eventbus.EventNick
import com.torvovio.emotiontv.utils.GlideLoader
import com.torvovio.emotiontv.utils.ImageLoadUtils
import com.torvovio.emotiontv.view.info.EmotionInfoAct
import com.torvovio.emotiontv.widget.FormItemView
import com.hjq.toast.ToastUtils
import com.lcw.library.imagepicker.ImagePicker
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

class SettingAct : BaseActivity() {

    /**
     * Handed to the picker to restore the previous selection; onActivityResult replaces its
     * content with the single chosen path.
     */
    private val mSelectedPaths = ArrayList<String>()
    /**
     * Request code that onActivityResult matches to recognise the picker's result.
     */
    private val REQUEST_IMG = 1001
    private val REQUEST_PHOTO = 1002
    /**
     * Sex code. 1 shows 男生版, 2 shows 女生版, and any other value shows a blank hint. It is loaded
     * from the "sex" preference and changed by the gender toggle and by EventGender.
     */
    var mSex = 0

    override fun getLayoutId() = R.layout.activity_setting

    override fun getNetData() {

    }

    override fun onNeedEventbus() = true

    override fun onCreatee(savedInstanceState: Bundle?) {
        findViewById<Navigation>(R.id.navigation).title("修改资料").left(true)
        findViewById<FormItemView>(R.id.form_avatar).setContent("头像") {
            ImagePicker.getInstance()
                .setTitle("") //设置标题
                .showCamera(true) //设置是否显示拍照按钮
                .showImage(true) //设置是否展示图片
                .showVideo(false) //设置是否展示视频
                .filterGif(true) //设置是否过滤gif图片
                .setMaxCount(1) //设置最大选择图片数目
                .setSingleType(true) //设置图片视频不能同时选择
                .setImagePaths(mSelectedPaths) //保存上一次选择图片的状态
                .setImageLoader(GlideLoader()) //设置自定义图片加载器
                .start(this, REQUEST_IMG)
        }
        // A null preference falls back to an empty string, which leaves the avatar view as the
        // layout defines it.
        val avatar = SharePrefUtil.getString("avatar", "")?:""
        if (!TextUtils.isEmpty(avatar)) {
            ImageLoadUtils.loadAvatar(findViewById<FormItemView>(R.id.form_avatar).avatar, avatar)
        }
        val nickname = SharePrefUtil.getString("nickname", "")?: ""
        findViewById<FormItemView>(R.id.form_name).setContent("昵称", nickname) {
            startActivity(Intent(this, NickNmSetAct::class.java))
        }
        findViewById<FormItemView>(R.id.form_emotion_info).setContent("情感资料") {
            EmotionInfoAct.enter(this)
        }
        mSex = SharePrefUtil.getInt("sex", 0)
        findViewById<FormItemView>(R.id.form_gender).setContent("切换性别", when {
            mSex == 1 -> "男生版"
            mSex == 2 -> "女生版"
            else -> ""
        }) {
            // flatMap runs setUserInfo only after getUserSet emits, building its arguments from
            // the fetched choices.
            Requestt.request(Api.getDefaultService().getUserSet()).flatMap {
                // 取未选中的性别选项，即切换性别
                for (op in it.choose_list.sex.options) {
                    // Picks the unchecked option, and the last one wins. For options (1, checked)
                    // and (2, unchecked), mSex becomes 2. If every option is checked, mSex keeps
                    // its previous value.
                    if (op.check == 0) mSex = op.`val`
                }
                // Each remaining field resends the currently checked value so only sex changes. It
                // is 0 when nothing is checked, and if several are checked the last one in the
                // list wins.
                var marriage = 0
                for (op in it.choose_list.married.options) {
                    if (op.check == 1) marriage = op.`val`
                }
                var age_id = 0
                for (op in it.choose_list.catalog_id.options) {
                    if (op.check == 1) age_id = op.`val`
                }
                var age = 0
                for (op in it.choose_list.age.options) {
                    if (op.check == 1) age = op.`val`
                }
                var edu = 0
                for (op in it.choose_list.education.options) {
                    if (op.check == 1) edu = op.`val`
                }
                var income = 0
                for (op in it.choose_list.income.options) {
                    if (op.check == 1) income = op.`val`
                }
                // The cast aligns the inner request's type with the RxObserver below.
                Requestt.requestHttpResult(Api.getDefaultService().setUserInfo(mSex, marriage, age_id, age, edu, income)) as io.reactivex.Observable<HttpResult<String?>>
            }.subscribe(object: RxObserver<HttpResult<String?>>(this) {
                override fun onSuccess(t: HttpResult<String?>) {
                    // Only a successful result updates the preference, the hint and the event; a
                    // failed result shows nothing.
                    if (t.isSuccess) {
                        ToastUtils.show("切换成功！")
                        SharePrefUtil.putInt("sex", mSex)
                        findViewById<FormItemView>(R.id.form_gender).setHint(if (mSex == 1) "男生版" else if (mSex == 2) "女生版" else "")
                        // This event also reaches onFreshGender in this same activity, which sets
                        // the hint again from the event's value.
                        EventBus.getDefault().post(EventGender(mSex))
                    }
                }

            })
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only a confirmed picker result carrying data; a cancelled pick leaves the avatar
        // untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_IMG && data != null) {
            val images = data.getStringArrayListExtra("selectItems")
            mSelectedPaths.clear()
            // The picker is limited to one image, so only the first returned path is kept.
            mSelectedPaths.add(images!![0])
            if (mSelectedPaths.size > 0) {
                // The path is stored locally and broadcast; no upload request is made here.
                SharePrefUtil.putString("avatar", mSelectedPaths[0])
                findViewById<FormItemView>(R.id.form_avatar).setAvatar(mSelectedPaths[0])
                EventBus.getDefault().post(EventAvatar(mSelectedPaths[0]))
            }
        }
    }

    /**
     * Runs on the main thread because it updates a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFreshNick(event: EventNick) {
        findViewById<FormItemView>(R.id.form_name).setHint(event.name)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFreshGender(event: EventGender) {
        // Keeps mSex in step with changes posted elsewhere, so a later toggle starts from the
        // latest value.
        mSex = event.sex
        findViewById<FormItemView>(R.id.form_gender).setHint(
            when {
                mSex == 1 -> "男生版"
                mSex == 2 -> "女生版"
                else -> ""
            }
        )
        MyLog.d("eventbus gender1:$mSex")
    }
}
