/*
 * Checks several screens mostly through their visible text: add-WeChat, contact us, the
 * AgentWebAct web page, personal info and nickname. row() reads an item as "title=hint". webView()
 * searches the view tree for the WebView. web() creates AgentWebAct with a title, the URL of post
 * 2 on the test server and an optional isArticle flag.
 */
package com.torvovio.emotiontv;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisara.basic.utils.SharePrefUtil;
import com.torvovio.emotiontv.view.addwx.AddWxAct;
import com.torvovio.emotiontv.view.info.ContactUsAct;
import com.torvovio.emotiontv.view.info.PersonalInfoAct;
import com.torvovio.emotiontv.view.info.UpdateNicknameAct;
import com.torvovio.emotiontv.view.web.AgentWebAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppTestBase {

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The row's title and hint, as "title=hint". */
    private static String row(Activity act, int id) {
        View row = act.findViewById(id);
        // Both labels are looked up inside the row, so an empty hint gives a result such as "头像=".
        return text(row.findViewById(R.id.title)) + "=" + text(row.findViewById(R.id.hint));
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static ActivityController<AgentWebAct> web(boolean article) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgentWebAct.class)
                .putExtra("title", "文章").putExtra("url", server.baseUrl() + "post/2.html");
        if (article) intent.putExtra("isArticle", true);
        // Only create() runs, so callers can check the state right after onCreate or continue the
        // lifecycle themselves.
        return Robolectric.buildActivity(AgentWebAct.class, intent).create();
    }

    @Test
    public void addWxShowsAndCopiesWechatId() {
        // The screen reads the WeChat id from SharePrefUtil, so it is stored before the activity
        // is built.
        SharePrefUtil.putString("wechat_id", "emotiontv01");
        AddWxAct act = Robolectric.buildActivity(AddWxAct.class).setup().get();
        assertEquals("添加微信", text(act.findViewById(R.id.nav_title)));
        assertEquals("emotiontv01", text(act.findViewById(R.id.tv_wechat_id)));
        click(act.findViewById(R.id.btn_copy));
        ClipboardManager clipboard = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("emotiontv01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制微信号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactUsRowsAndWebsite() {
        ContactUsAct act = Robolectric.buildActivity(ContactUsAct.class).setup().get();
        assertEquals("联系我们", text(act.findViewById(R.id.nav_title)));
        assertEquals("官方微信=130****0000", row(act, R.id.official_wx));
        assertEquals("官方邮箱=support@mail.example", row(act, R.id.official_email));
        assertEquals("业务联系=张经理 13000000000 微信同", row(act, R.id.business_link));
        assertEquals("官方网址=www.site.example", row(act, R.id.offical_website));
        click(act.findViewById(R.id.official_wx));
        // The WeChat row starts no activity.
        assertNull(shadowOf(act).getNextStartedActivity());
        click(act.findViewById(R.id.offical_website));
        Intent web = nextStarted(act);
        assertEquals(AgentWebAct.class.getName(), web.getComponent().getClassName());
        assertEquals("官方网址", web.getStringExtra("title"));
        assertEquals("http://www.site.example", web.getStringExtra("url"));
        assertFalse(web.getBooleanExtra("isArticle", false));
    }

    @Test
    public void webScreenLoadsReportsAndStepsBack() {
        // Without the ACCESS_NETWORK_STATE permission, onCreate shows a toast, hides the menu
        // button and finishes.
        ActivityController<AgentWebAct> denied = web(false);
        assertEquals("没有访问网络权限，无法查看页面！", ShadowToast.getTextOfLatestToast());
        assertTrue(denied.get().isFinishing());
        assertEquals(View.GONE, denied.get().findViewById(R.id.nav_right_img).getVisibility());
        denied.destroy();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // The permission is granted first, then the rest of the lifecycle runs, so the page loads
        // its URL.
        AgentWebAct act = web(true).start().postCreate(null).resume().visible().get();
        assertEquals("文章", text(act.findViewById(R.id.nav_title)));
        WebView view = webView(act.findViewById(R.id.viewParent));
        assertEquals(server.baseUrl() + "post/2.html", shadowOf(view).getLastLoadedUrl());

        click(act.findViewById(R.id.nav_right_img));
        ListView menu = dialogWith(R.id.lv_items).findViewById(R.id.lv_items);
        // The menu has seven items, and the one at position 2 reports the page and closes the
        // menu.
        assertEquals(7, menu.getAdapter().getCount());
        menu.performItemClick(null, 2, 2);
        assertEquals("举报成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isShown());

        // Three history entries are pushed. Each left-button press goes back one step while the
        // WebView can go back, and here the third press finishes the screen.
        for (int i = 1; i <= 3; i++) shadowOf(view).pushEntryToHistory(server.baseUrl() + "post/" + i + ".html");
        click(act.findViewById(R.id.nav_left));
        assertEquals(1, shadowOf(view).getGoBackInvocations()); // one page back, not two
        click(act.findViewById(R.id.nav_left));
        assertFalse(act.isFinishing());
        click(act.findViewById(R.id.nav_left));
        assertTrue(act.isFinishing());
    }

    @Test
    public void personalInfoAndNicknameScreens() {
        PersonalInfoAct info = Robolectric.buildActivity(PersonalInfoAct.class).setup().get();
        assertEquals("修改资料", text(info.findViewById(R.id.nav_title)));
        assertEquals("头像=", row(info, R.id.avatar));
        assertEquals("昵称=130****0000", row(info, R.id.nickname));
        assertEquals("情感资料=", row(info, R.id.emotion_info));
        assertEquals("切换性别=女生版", row(info, R.id.switch_gender));
        UpdateNicknameAct nick = Robolectric.buildActivity(UpdateNicknameAct.class).setup().get();
        assertEquals("设置昵称", text(nick.findViewById(R.id.nav_title)));
        // The nickname screen shows its back button.
        assertEquals(View.VISIBLE, nick.findViewById(R.id.nav_left).getVisibility());
    }
}
