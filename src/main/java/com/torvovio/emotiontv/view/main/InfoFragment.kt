/*
 * Shows a paged list of posts for one catalog id, with an image banner as the list header.
 * onCreatee reads the id, builds the adapter and header, and registers this fragment as the
 * RefreshLayout's refresh and load-more listener. Those callbacks set `page` and call getNetData.
 * Its observer replaces the list on page 1, appends on later pages, and fills the banner from the
 * first response that has banner items. Banner clicks and item clicks each open another screen.
 */
package com.torvovio.emotiontv.view.main

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.torvovio.emotiontv.R
import com.torvovio.emotiontv.api.Api
import com.torvovio.emotiontv.bean.BannerBean
import com.torvovio.emotiontv.bean.HomeBean
import com.torvovio.emotiontv.bean.PostBean
import com.torvovio.emotiontv.utils.ImageLoadUtils
import com.torvovio.emotiontv.utils.MyImageLoader
import com.torvovio.emotiontv.view.addwx.AddWxAct
import com.torvovio.emotiontv.view.web.AgentWebAct
import com.brisara.basic.adapter.NAdapter
import com.brisara.basic.network.Requestt
import com.brisara.basic.network.RxObserver
import com.brisara.basic.ui.BaseFragment
import com.brisara.basic.view.RefreshLayout
import com.youth.banner.Banner
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener

open class InfoFragment :
    BaseFragment(),
    OnBannerListener,
    RefreshLayout.OnRefreshLoadListener {

    /**
     * Set from the "id" argument written by getInstance, and sent as the second argument of every
     * homePosts request.
     */
    private var catalogId = 0
    /**
     * One-based page number; only the value 1 makes onSuccess replace the list instead of
     * appending to it.
     */
    private var page = 1

    lateinit var infoAdapter: InfoAdapter
    private lateinit var header: View
    private lateinit var banner: Banner
    /**
     * Filled in step with mBannerBeans from the same banner_list, so index i in both lists refers
     * to the same banner item.
     */
    private val mBannerUrls = mutableListOf<String>()
    private val mBannerBeans = mutableListOf<BannerBean>()

    companion object {
        // The id is stored under "id", the key onCreatee reads; for example, getInstance(3) yields
        // a fragment whose requests use catalogId 3.
        fun getInstance(id: Int): InfoFragment {
            val infoFragment = InfoFragment()
            val bundle = Bundle()
            bundle.putInt("id", id)
            infoFragment.arguments = bundle

            return infoFragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_info
    }

    override fun onCreatee(savedInstanceState: Bundle?) {
        // Expects the bundle written by getInstance; the value must be present before any request
        // is made.
        catalogId = arguments?.getInt("id") as Int
        // The adapter needs an attached activity, and each item click opens the post's link titled
        // with its catalog title.
        infoAdapter = InfoAdapter(activity!!, object : NAdapter.OnItemClickListener<PostBean> {
            override fun onItemClick(view: View?, t: PostBean,
                                     position: Int) {
                AgentWebAct.goWebAct(activity!!,t.catalog_title,t.link,true)
            }
        })

        // The header is inflated without a parent, so the adapter decides where it is placed.
        header = layoutInflater.inflate(R.layout.list_banner_hear, null)
        banner = header.findViewById<Banner>(R.id.banner)

        // Registering this fragment as listener routes pull-to-refresh to onRefresh and paging to
        // onLoadMore.
        requireView().findViewById<RefreshLayout>(R.id.refresh_layout).apply {
            setAdapter(infoAdapter)
        }.setOnRefreshLoadListener(this)

        // The check keeps the same header from being added a second time to the adapter.
        if (!infoAdapter.hasHeader()) {
            infoAdapter.addHeaderView(header)
        }
    }

    override fun getNetData() {
        Requestt.request(Api.getDefaultService().homePosts(page,catalogId)).subscribe(
            object : RxObserver<HomeBean>(this, DIALOG_LOADING) {
                override fun onSuccess(t: HomeBean?) {
                    // For example, a refresh sets page to 1 and replaces the rows, while two
                    // load-mores reach page 3 and append.
                    if (page == 1) {
                        requireView().findViewById<RefreshLayout>(R.id.refresh_layout)
                            .replaceData(t?.post_list?.data)
                    } else {
                        requireView().findViewById<RefreshLayout>(R.id.refresh_layout)
                            .addData(t?.post_list?.data)
                    }

                    // If the first response had an empty banner_list, mBannerUrls stays empty, so
                    // the next successful response tries again; after that, later refreshes leave
                    // the banner unchanged.
                    if(mBannerUrls.size==0) {
                        t?.banner_list?.forEach {
                            mBannerUrls.add(it.image)
                            mBannerBeans.add(it)
                        }
                        setBanner(mBannerUrls, 8)
                    }
                }

                override fun onErrorr(th: Throwable?, msg: String?) {
                    super.onErrorr(th, msg)
                    // A failed load-more gives its page back, so the next one asks for it again.
                    if (page > 1) page--
                    requireView().findViewById<RefreshLayout>(R.id.refresh_layout).error()
                }
            }
        )
    }

    /**
     * Binds each PostBean to an item_info row: cover image, title, catalog title, author name and
     * creation time.
     */
    class InfoAdapter(
        context: Context,
        listener: NAdapter.OnItemClickListener<PostBean>
    ) : NAdapter<PostBean>(context, listener){
        override fun getLayoutId(): Int {
            return R.layout.item_info
        }

        override fun onBindViewHolder(holder: NViewHolder, t: PostBean, position: Int) {
            holder.getView<ImageView>(R.id.img_thumbnail).apply {
                ImageLoadUtils.loadImage(
                    this,
                    t.cover,
                    R.drawable.shape_func_err
                )
            }
            holder.getView<TextView>(R.id.title).apply {
                text = t.title
            }
            holder.getView<TextView>(R.id.title_tag).apply {
                text = t.catalog_title
            }
            holder.getView<TextView>(R.id.channel).apply {
                text = t.author_name
            }
            holder.getView<TextView>(R.id.update_time).apply {
                text = t.created_at
            }
        }
    }

    /**
     * Configures and starts the header banner, with this fragment as click listener; autoplay is
     * switched on only when at least one image path is given.
     */
    @SuppressLint("CheckResult")
    protected fun setBanner(
        list_path: List<String>,
        radius: Int
    ) {
        banner.setVisibility(View.VISIBLE)
        //设置banner样式
        banner.setBannerStyle(1)
        //设置图片加载器
        banner.setImageLoader(MyImageLoader(radius))
        //设置图片集合
        banner.setImages(list_path)
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default)

        //设置轮播时间
        banner.setDelayTime(5000)
        //有图片时自动轮播
        banner.isAutoPlay(list_path.size>0)
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6)
            ?.setOnBannerListener(this)
            ?.start()
    }

    /**
     * Every banner position leads to the same screen, so the clicked position is not used.
     */
    override fun OnBannerClick(position: Int) {
        AddWxAct.enter(activity!!)
    }

    /**
     * The page is advanced before the request, so onSuccess appends the result and onErrorr steps
     * it back.
     */
    override fun onLoadMore() {
        page++
        getNetData()
    }

    /**
     * Resetting to page 1 makes the next onSuccess replace the list instead of appending to it.
     */
    override fun onRefresh() {
        page = 1
        getNetData()
    }

    override fun onEndLoading(loadingType: Int, msg: String?) {
        super.onEndLoading(loadingType, msg)
        // DIALOG_LOADING is the loading type that getNetData gives to RxObserver, so this stops the
        // refresh indicator when that request ends.
        if (loadingType == DIALOG_LOADING) {
            requireView()
                .findViewById<RefreshLayout>(R.id.refresh_layout)
                .finishRefresh()
        }
    }
}
