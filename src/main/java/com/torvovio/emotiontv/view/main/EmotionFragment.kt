/*
 * Builds a tabbed pager of InfoFragment pages, one page for each catalog returned by a homePosts
 * request. getNetData sends page and catalog_id, appends the returned catalog_list to tabs and
 * passes the whole accumulated list to setTab. setTab then builds a fresh adapter and binds it to
 * both the pager and the sliding tab strip.
 */
package com.torvovio.emotiontv.view.main

import android.os.Bundle

import com.torvovio.emotiontv.R
import com.torvovio.emotiontv.api.Api
import com.torvovio.emotiontv.bean.HomeBean
import com.torvovio.emotiontv.bean.TabBean
import com.gyf.immersionbar.ImmersionBar
import com.brisara.basic.network.Requestt
import com.brisara.basic.network.RxObserver
import com.brisara.basic.ui.BaseFragment
import com.brisara.basic.ui.BaseFragmentAdapter
import kotlinx.android.synthetic.main.fragment_blank.*

class EmotionFragment : BaseFragment() {
    // Sent with page as the request arguments and never changed here, so the request always asks
    // for page 1 with catalog 0.
    var catalog_id: Int = 0
    var page = 1

    // Grows with every successful response and is never cleared, so a repeated request would show
    // the earlier tabs again.
    val tabs: MutableList<TabBean> = ArrayList()
    override fun getLayoutId() = R.layout.fragment_blank

    override fun getNetData() {
        Requestt.request(Api.getDefaultService().homePosts(page, catalog_id))
                .subscribe(object : RxObserver<HomeBean>(this) {
                    override fun onSuccess(t: HomeBean) {
                        tabs.addAll(t.catalog_list)
                        setTab(tabs)
                    }
                })
    }

    override fun onCreatee(savedInstanceState: Bundle?) {
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        view_space.layoutParams.height = statusBarHeight


    }

    // Titles and fragments are added in the same loop, so tab i names page i. A null list produces
    // an empty pager.
    private fun setTab(t: List<TabBean>?) {
        val tabList = ArrayList<String>()
        val adapter = BaseFragmentAdapter(this)
        if (t != null) {
            for (bean in t) {
                tabList.add(bean.title)
                adapter.addFragment(InfoFragment.getInstance(bean.id))
            }
        }
        view_pager.adapter = adapter
        // Sets the offscreen limit to the page count, so every page stays alive instead of being
        // recreated as the user swipes.
        view_pager.offscreenPageLimit = adapter.count
        sliding_tab_layout.setViewPager(view_pager, tabList.toTypedArray())
        sliding_tab_layout.setCurrentTab(0)
    }

    companion object {
        fun getInstance(): EmotionFragment {
            return EmotionFragment()
        }
    }

}
