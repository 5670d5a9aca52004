/*
 * Shows the consultation screen, whose content comes from a single teachRemarks request issued in
 * getNetData. onCreatee first sizes the status-bar spacer and attaches the comment adapter to its
 * list; the success callback then fills that adapter, the top banner, the two rotating question
 * switchers and the mentor click handler. The ViewSwitcherAnimation built there is kept in a field
 * so that onDestroy can stop it.
 */
package com.torvovio.emotiontv.view.main

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.torvovio.emotiontv.R
import com.torvovio.emotiontv.api.Api
import com.torvovio.emotiontv.bean.ConsultBean
import com.torvovio.emotiontv.utils.ImageLoadUtils
import com.torvovio.emotiontv.utils.MyImageLoader
import com.torvovio.emotiontv.utils.ViewSwitcherAnimation
import com.torvovio.emotiontv.view.addwx.AddWxAct
import com.torvovio.emotiontv.widget.DividerItemDecorationMargin15dp
import com.gyf.immersionbar.ImmersionBar
import com.brisara.basic.adapter.NAdapter
import com.brisara.basic.network.Requestt
import com.brisara.basic.network.RxObserver
import com.brisara.basic.ui.BaseFragment
import com.brisara.basic.utils.SharePrefUtil
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import kotlinx.android.synthetic.main.fragment_consult.*

class ConsultFragment : BaseFragment(), OnBannerListener {
    // Set in onCreatee. Because onSuccess calls addData on it, onCreatee must run before any
    // response arrives, or the lateinit access throws.
    private lateinit var customerAppraizeAdp: CustomerAppraizeAdp
    // Stays null until a response with a non-null ask_list arrives, hence the safe calls in
    // onDestroy.
    var viewSwitcherAnimation: ViewSwitcherAnimation? = null
    override fun getLayoutId() = R.layout.fragment_consult

    override fun getNetData() {
        Requestt.request(Api.getDefaultService().teachRemarks())
                .subscribe(object : RxObserver<ConsultBean>(this) {
                    override fun onSuccess(t: ConsultBean) {
                        customerAppraizeAdp.addData(t.comment_list)
                        // Only the image paths of the banner entries are collected. A null or
                        // empty top_banner leaves this list empty, and the banner is then hidden.
                        val list: MutableList<String> = ArrayList()
                        val top_banner = t.top_banner
                        if (top_banner != null)
                            for (bean in top_banner) {
                                list.add(bean.image)
                            }
                        if (list.size > 0) {
                            setBanner(list, 8)
                        } else {
                            banner.visibility = View.GONE
                        }

                        ask_header.text = t.ask_header
                        if (t.ask_list != null) {
                            // Both switchers inflate register_switcher as their child views, and
                            // each factory has to be set before the animation is created over
                            // them.
                            viewSwitcherTop.setFactory {
                                layoutInflater.inflate(R.layout.register_switcher,
                                        viewSwitcherTop, false)
                            }
                            viewSwitcher.setFactory {
                                layoutInflater.inflate(R.layout.register_switcher,
                                        viewSwitcher, false)
                            }
                            // Appends the list to itself, so the animation receives every question
                            // twice; for example, 3 entries become 6.
                            t.ask_list.addAll(t.ask_list)
                            viewSwitcherAnimation = ViewSwitcherAnimation(viewSwitcher, viewSwitcherTop, t.ask_list)
                            viewSwitcherAnimation?.create()
                            viewSwitcherAnimation?.start()
                        }
                        // Saves wechat_id under the "wechat_id" key so that other screens can read
                        // it later.
                        SharePrefUtil.putString("wechat_id", t.wechat_id)
                        // The mentor entry only responds once a response has succeeded. activity!!
                        // throws if the fragment is detached when it is tapped.
                        emotion_mentor.setOnClickListener {
                            AddWxAct.enter(activity!!)
                        }
                    }
                })
    }

    override fun onCreatee(savedInstanceState: Bundle?) {
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        view_space.layoutParams.height = statusBarHeight
        // activity!! requires the fragment to be attached at this point.
        rv_customer_appraize.layoutManager = LinearLayoutManager(activity!!)
        customerAppraizeAdp = CustomerAppraizeAdp(activity!!, NAdapter.OnItemClickListener<ConsultBean.CommentListBean> { view: View?, bean: ConsultBean.CommentListBean?, position: Int -> })
        rv_customer_appraize.adapter = customerAppraizeAdp
        // Draws divider_square between the comment rows.
        rv_customer_appraize.addItemDecoration(DividerItemDecorationMargin15dp(activity, LinearLayoutManager.VERTICAL).apply {
            val drawable = resources.getDrawable(R.drawable.divider_square)
            setDrawable(drawable)
        })

    }

    // Starts the banner with the given paths, and radius is passed on to MyImageLoader. It makes
    // the banner visible again, undoing the GONE that onSuccess sets when there are no images.
    protected fun setBanner(list_path: List<String>, radius: Int) {
        // The synthetic banner view can be null when no view is present, and in that case nothing
        // is done.
        if (banner ==null) return
        banner.visibility = View.VISIBLE
        banner.setBannerStyle(1)
        banner.setImageLoader(MyImageLoader(radius))
        banner.setImages(list_path)
        banner.setBannerAnimation(Transformer.Default)
        // Each image is shown for 5000 ms before autoplay moves on.
        banner.setDelayTime(5000)
        banner.isAutoPlay(list_path.size > 0)
        // start() comes last, after every setting and the click listener have been applied.
        banner.setIndicatorGravity(6).setOnBannerListener(this).start()
    }

    override fun OnBannerClick(position: Int) {
    }

    override fun onDestroy() {
        // Stops the question rotation before the fragment goes away, which does nothing if no
        // animation was ever created.
        viewSwitcherAnimation?.stop()
        super.onDestroy()


    }


    // Binds each comment to the customer_appraize row, filling in the avatar from headimg,
    // user_name as the account and title as the description.
    class CustomerAppraizeAdp(context: Context, listener: NAdapter.OnItemClickListener<ConsultBean.CommentListBean>) : NAdapter<ConsultBean.CommentListBean>(context, listener) {
        override fun getLayoutId(): Int {
            return R.layout.customer_appraize
        }

        override fun onBindViewHolder(holder: NViewHolder, t: ConsultBean.CommentListBean, position: Int) {
            ImageLoadUtils.loadAvatar(holder.getView<ImageView>(R.id.avatar), t.headimg)
            holder.setText(R.id.account, t.user_name)
            holder.setText(R.id.desc, t.title)
        }
    }

    companion object {
        fun getInstance(): ConsultFragment {
            return ConsultFragment()
        }
    }
}
