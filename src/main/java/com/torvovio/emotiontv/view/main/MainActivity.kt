/*
 * Hosts three fragments in a ViewPager whose swiping is turned off, so pages change only through
 * the bottom NavMenuLayout. Selecting a nav item moves the pager, and a page change marks that nav
 * item, which keeps the two in step. On creation it first shows an agreement dialog; declining it
 * finishes the activity. Back must be pressed twice within two seconds to leave, with a Handler
 * clearing the flag after that window. A new intent can switch the page through its "position"
 * extra.
 */
package com.torvovio.emotiontv.view.main

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.torvovio.emotiontv.R
import com.torvovio.emotiontv.widget.ControlScrollViewPager
import com.git.navmenu.NavMenuLayout
import com.hjq.toast.ToastUtils
import com.brisara.basic.ui.BaseActivity
import com.brisara.basic.view.ConfirmDialog

class MainActivity : BaseActivity() {

    /**
     * Indexed by tab position and in the same order as listFragment, so all three arrays and the
     * fragment list must stay the same length of three.
     */
    private val iconRes = intArrayOf(R.mipmap.shouye_qing_normal, R.mipmap.zx_normal, R.mipmap.wo_normal)
    private val iconResSelected = intArrayOf(R.mipmap.shouye_qing_selected, R.mipmap.zx_selected, R.mipmap.wo_selected)
    private val textRes = arrayOf("情", "咨询", "我")
    /**
     * True only during the two-second window after a first back press.
     */
    private var canBack: Boolean = false
    /**
     * Nullable so onDestroy can drop it; later postDelayed calls through ?. then do nothing.
     */
    private var handler: Handler? = Handler(Looper.getMainLooper())

    private val listFragment = mutableListOf<Fragment>()

    companion object{
        // The "position" extra is read only in onNewIntent; onCreatee always starts on page 0.
        fun enter(activity: Activity,position: Int){
            val intent= Intent(activity,MainActivity::class.java)
            intent.putExtra("position",position)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun onCreatee(savedInstanceState: Bundle?) {
        // The dialog is shown before the pages are built; its negative button finishes the
        // activity.
        showFirstInfo()
        listFragment.add(EmotionFragment.getInstance())
        listFragment.add(ConsultFragment.getInstance())
        listFragment.add(MeFragment.getInstance())
        // Selecting item 0 here matches the currentItem = 0 set at the end of onCreatee.
        findViewById<NavMenuLayout>(R.id.nav_layout)
            .setIconRes(iconRes)
            .setIconResSelected(iconResSelected)
            .setTextRes(textRes)
            .setSelected(0)
        //底部按钮
        findViewById<NavMenuLayout>(R.id.nav_layout)
            .setOnItemSelectedListener(object:NavMenuLayout.OnItemSelectedListener{
                override fun onItemSelected(position: Int) {
                    findViewById<ControlScrollViewPager>(R.id.view_pager).setCurrentItem(position)
                }
            })
        findViewById<NavMenuLayout>(R.id.nav_layout)
            .setOnItemReSelectedListener(object:NavMenuLayout.OnItemReSelectedListener{
                override fun onItemReSelected(position: Int) {
                }
            })
        // With three pages, a limit of 2 keeps every other page alive from any position, so no
        // fragment is torn down when switching tabs.
        findViewById<ControlScrollViewPager>(R.id.view_pager)
            .offscreenPageLimit=2
        //设置viewpager禁止滚动
        findViewById<ControlScrollViewPager>(R.id.view_pager).setScanScroll(false)

        // listFragment is filled before the adapter is created, so getCount returns 3 from the
        // start.
        val adapter = MyAdapter(supportFragmentManager, listFragment)
        findViewById<ControlScrollViewPager>(R.id.view_pager).adapter = adapter
        findViewById<ControlScrollViewPager>(R.id.view_pager).addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                findViewById<NavMenuLayout>(R.id.nav_layout).setSelected(position)
            }
        })
        findViewById<ControlScrollViewPager>(R.id.view_pager).currentItem=0

    }
    private fun showFirstInfo(){
        object : ConfirmDialog(this, "服务协议和隐私政策") {
            init {
                findViewById<TextView>(R.id.tv_content).text =
                    "请你务必审慎阅读、充分理解“服务协议”和“隐私政策”个条款，包括但不限于：为了向你提供情感咨询服务，我们需要收集你的设备信息等个人信息。你可以在“设置中查看、变更、删除个人信息并管理你的授权。\n你可以 《服务协议》和《隐私政策》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。"
            }

            override fun getLayoutId(): Int {
                return R.layout.dialog_first_info
            }
        }.setCancelText("暂不使用").setSureText("同意")
            .setNegativeOnClickListener(object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    this@MainActivity.finish()
                }
            })
            .show()
    }

    override fun getNetData() {

    }

    /**
     * For example, the first press shows a toast and sets canBack; a second press within 2000 ms
     * goes back, otherwise the posted runnable clears the flag.
     */
    override fun onBackPressed() {
        if (canBack) {
            super.onBackPressed()
        } else {
            ToastUtils.show("再按一次返回！")
            canBack = true
            handler?.postDelayed(
                object : Runnable {
                    override fun run() {
                        canBack = false
                    }
                }, 2000
            )
        }
    }

    /**
     * Removing pending callbacks stops the flag reset from running after the activity is
     * destroyed.
     */
    override fun onDestroy() {
        handler?.removeCallbacksAndMessages(null)
        handler=null
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A missing extra defaults to 0, which selects the first page.
        intent.getIntExtra("position",0).let {
            findViewById<ControlScrollViewPager>(R.id.view_pager).currentItem=it
        }
    }

    /**
     * Returns the existing fragment instances from the list instead of creating new ones; the
     * fragment manager passed in must not be null.
     */
    class MyAdapter(fm: FragmentManager?, private val listFragment: List<Fragment>) : FragmentPagerAdapter(fm!!) {
        override fun getCount(): Int {
            return listFragment.size
        }

        override fun getItem(position: Int): Fragment {
            return listFragment[position]
        }
    }

}
