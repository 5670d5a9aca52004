/*
 * Exercises MainActivity and its bottom tabs under Robolectric against the server from
 * AppTestBase, which supplies the catalogs, posts, reviews and wechat id the asserts expect. Each
 * test builds the activity through start, and the content tests first accept the agreement dialog
 * through startAgreed. Results are awaited with waitUntil, or by moving the main looper's clock
 * forward with idle. Post lists are reached through the RecyclerView inside the refresh layout,
 * and rows are read through view holders.
 */
package com.torvovio.emotiontv;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.brisara.basic.network.RxRetrofit;
import com.brisara.basic.utils.SharePrefUtil;
import com.brisara.basic.view.RefreshLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.torvovio.emotiontv.api.Api;
import com.torvovio.emotiontv.api.ApiService;
import com.torvovio.emotiontv.view.addwx.AddWxAct;
import com.torvovio.emotiontv.view.main.ConsultFragment;
import com.torvovio.emotiontv.view.main.EmotionFragment;
import com.torvovio.emotiontv.view.main.InfoFragment;
import com.torvovio.emotiontv.view.main.MainActivity;
import com.torvovio.emotiontv.view.web.AgentWebAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /** Starts as a new user would, with no sign-in, and agrees to the agreement dialog. */
    private void startAgreed() {
        start();
        click(dialogWith(R.id.tv_content).findViewById(R.id.tv_sure));
    }

    /**
     * Returns the first attached fragment of the given class, or fails the test when there is
     * none.
     */
    private <F extends Fragment> F fragment(Class<F> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static RecyclerView list(View root) {
        ViewGroup layout = root.findViewById(R.id.refresh_layout);
        View child = layout.getChildAt(0);
        // The refresh layout may hold another view first, so the list is either child 0 or child
        // 1.
        return (RecyclerView) (child instanceof RecyclerView ? child : layout.getChildAt(1));
    }

    private static String text(View root, int position, int id) {
        // Only positions that are currently laid out have a holder, so callers scroll or wait
        // before reading.
        return ((TextView) list(root).findViewHolderForAdapterPosition(position).itemView
                .findViewById(id)).getText().toString();
    }

    private static void idle(long ms) {
        // Moves the looper clock forward so that delayed posts run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Starts a refresh as a pull does: the spinner shows, then the layout's listener runs. */
    private static void refresh(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        layout.setRefreshing(true);
        // SwipeRefreshLayout keeps its listener in a private field. Calling it directly takes the
        // place of a drag gesture, and setRefreshing(true) first gives the state a pull leaves
        // behind.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void agreementDialogAgreeClosesItAndCancelClosesApp() {
        start();
        TextView sure = dialogWith(R.id.tv_content).findViewById(R.id.tv_sure);
        assertEquals("同意", sure.getText().toString());
        click(sure);
        // Agreeing dismisses the dialog and keeps the activity running. A fresh activity is then
        // built to try the other button, which finishes it.
        assertFalse(sure.isShown());
        assertFalse(main.isFinishing());
        start();
        TextView cancel = dialogWith(R.id.tv_content).findViewById(R.id.tv_cancel);
        assertEquals("暂不使用", cancel.getText().toString());
        click(cancel);
        assertTrue(main.isFinishing());
    }

    @Test
    public void bottomBarEnterAndDoubleBack() {
        start();
        ViewPager pager = main.findViewById(R.id.view_pager);
        ViewGroup nav = main.findViewById(R.id.nav_layout);
        click(nav.getChildAt(2));
        assertEquals(2, pager.getCurrentItem());
        click(nav.getChildAt(1));
        assertEquals(1, pager.getCurrentItem());
        // enter starts MainActivity with a tab index. Delivering that intent back through
        // newIntent must switch the existing pager to tab 2.
        MainActivity.Companion.enter(main, 2);
        controller.newIntent(nextStarted(main));
        assertEquals(2, pager.getCurrentItem());
        // the bar follows the pager, so tab 1 is no longer the selected one
        click(nav.getChildAt(1));
        assertEquals(1, pager.getCurrentItem());

        main.onBackPressed();
        assertEquals("再按一次返回！", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The first press only warns. After 2100ms that window has passed, so the next press warns
        // again, and only a second press inside the window finishes.
        idle(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void catalogsBecomeTabsEachWithItsPosts() {
        startAgreed();
        View emotion = fragment(EmotionFragment.class).requireView();
        SlidingTabLayout tabs = emotion.findViewById(R.id.sliding_tab_layout);
        // The tabs come from the catalog request, so the test waits until all four exist.
        waitUntil(() -> tabs.getTabCount() == 4);
        String[] titles = {"脱单技巧", "恋爱相处", "挽回爱情", "婚姻经营"};
        int[] posts = {10, 3, 2, 2};
        FragmentPagerAdapter adapter =
                (FragmentPagerAdapter) ((ViewPager) emotion.findViewById(R.id.view_pager)).getAdapter();
        assertEquals(4, adapter.getCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabs.getTitleView(i).getText().toString());
            InfoFragment info = (InfoFragment) adapter.getItem(i);
            int n = i;
            // Each list holds one row more than its catalog's posts; position 0 holds the banner.
            // A catalog with 10 posts therefore gives 11 rows, and row 1 carries the catalog title
            // as its tag.
            waitUntil(() -> info.getView() != null && info.infoAdapter.getItemCount() == posts[n] + 1);
            assertEquals(titles[i], text(info.requireView(), 1, R.id.title_tag));
        }
        tabs.setCurrentTab(2);
        assertEquals(2, ((ViewPager) emotion.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void postListPagesRefreshesAndOpens() throws Exception {
        startAgreed();
        View emotion = fragment(EmotionFragment.class).requireView();
        waitUntil(() -> ((ViewPager) emotion.findViewById(R.id.view_pager)).getAdapter() != null);
        InfoFragment info = (InfoFragment) ((FragmentPagerAdapter)
                ((ViewPager) emotion.findViewById(R.id.view_pager)).getAdapter()).getItem(0);
        waitUntil(() -> info.getView() != null && info.infoAdapter.getItemCount() == 11);
        View root = info.requireView();
        RefreshLayout refresh = root.findViewById(R.id.refresh_layout);
        assertEquals("第一次约会聊什么不冷场", text(root, 1, R.id.title));
        ViewPager banner = (ViewPager) ((ViewGroup) list(root).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());

        // a load-more that fails, here for want of a server, gives its page back to the next one
        ServerSocket gone = new ServerSocket(0);
        // A port opened and closed at once has no listener, so requests to it fail to connect.
        gone.close();
        // Api keeps its service in a private static field. Swapping it sends later requests to the
        // dead port, and the working service is put back once the failure toast has shown.
        Field service = Api.class.getDeclaredField("defaultService");
        service.setAccessible(true);
        Object working = service.get(null);
        service.set(null, RxRetrofit.getRetrofit("http://127.0.0.1:" + gone.getLocalPort() + "/")
                .create(ApiService.class));
        // Scrolling far past the end of the list triggers a load-more.
        list(root).scrollBy(0, 100000);
        waitForToast("网络连接失败！");
        service.set(null, working);
        // Scrolling back a little and then to the end again triggers another load-more. The list
        // grows from 11 to 13 rows, so the retry adds two rows.
        list(root).scrollBy(0, -100);
        list(root).scrollBy(0, 100000);
        waitUntil(() -> info.infoAdapter.getItemCount() == 13);
        refresh(refresh);
        // A refresh returns to the first page: 11 rows with the spinner stopped. The banner still
        // has 2 pages, so refreshing adds no duplicates.
        waitUntil(() -> info.infoAdapter.getItemCount() == 11 && !refresh.isRefreshing());
        assertEquals(2, banner.getAdapter().getCount());

        list(root).scrollToPosition(0);
        waitUntil(() -> list(root).findViewHolderForAdapterPosition(1) != null);
        click(list(root).findViewHolderForAdapterPosition(1).itemView);
        Intent web = nextStarted(main);
        assertEquals(AgentWebAct.class.getName(), web.getComponent().getClassName());
        assertEquals("脱单技巧", web.getStringExtra("title"));
        // The url is the server's base url plus post/1.html. The title extra is the catalog's
        // name, not the post's title.
        assertEquals(server.baseUrl() + "post/1.html", web.getStringExtra("url"));
        assertTrue(web.getBooleanExtra("isArticle", false));
        // A click on a banner page opens AddWxAct.
        click(banner.getChildAt(0));
        assertEquals(AddWxAct.class.getName(), startedClass(main));
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void consultTabShowsReviewsBannerQuestionsAndWechat() {
        startAgreed();
        click(((ViewGroup) main.findViewById(R.id.nav_layout)).getChildAt(1));
        View root = fragment(ConsultFragment.class).requireView();
        // The wechat id appearing in the preferences marks the consult data as loaded.
        waitUntil(() -> "emotiontv01".equals(SharePrefUtil.getString("wechat_id", "")));
        RecyclerView reviews = root.findViewById(R.id.rv_customer_appraize);
        assertEquals(3, reviews.getAdapter().getItemCount());
        waitUntil(() -> reviews.findViewHolderForAdapterPosition(0) != null);
        assertEquals("小雨", ((TextView) reviews.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.account)).getText().toString());
        View banner = root.findViewById(R.id.banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(2, ((ViewPager) ((ViewGroup) banner).getChildAt(0)).getAdapter().getCount());
        assertEquals("已有3万多位用户向导师咨询",
                ((TextView) root.findViewById(R.id.ask_header)).getText().toString());
        ViewSwitcher top = root.findViewById(R.id.viewSwitcherTop);
        ViewSwitcher bottom = root.findViewById(R.id.viewSwitcher);
        assertEquals("用户138****5678 刚刚咨询了挽回问题", ((TextView) bottom.getCurrentView()).getText().toString());
        assertEquals("用户159****2231 刚刚咨询了脱单问题", ((TextView) top.getCurrentView()).getText().toString());
        // After 3000ms each switcher has moved one entry on. The bottom one now shows what the top
        // one showed before, so the two run one entry apart.
        idle(3000);
        assertEquals("用户159****2231 刚刚咨询了脱单问题", ((TextView) bottom.getCurrentView()).getText().toString());
        assertEquals("用户186****9012 刚刚咨询了婚姻问题", ((TextView) top.getCurrentView()).getText().toString());
        click(root.findViewById(R.id.emotion_mentor));
        assertEquals(AddWxAct.class.getName(), startedClass(main));
    }
}
