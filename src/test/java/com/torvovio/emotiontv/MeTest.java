/*
 * Tests the profile part of MainActivity: its header, its rows and the five entries in the tools2
 * list, against the server from AppTestBase. open builds the activity, accepts the agreement
 * dialog and waits until all five tool rows are laid out, because tool and opens reach them by
 * position or child index. Each click is judged by the next started activity and its url extra, or
 * by the confirm dialog's title and the toast left by its confirm button.
 */
package com.torvovio.emotiontv;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisara.basic.utils.CleanDataUtils;
import com.brisara.basic.utils.SharePrefUtil;
import com.torvovio.emotiontv.view.addwx.AddWxAct;
import com.torvovio.emotiontv.view.info.ContactUsAct;
import com.torvovio.emotiontv.view.info.QuestionFeedBackAct;
import com.torvovio.emotiontv.view.login.LoginAct;
import com.torvovio.emotiontv.view.main.MainActivity;
import com.torvovio.emotiontv.view.web.AgentWebAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MeTest extends AppTestBase {

    private MainActivity main;

    private void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(dialogWith(R.id.tv_content).findViewById(R.id.tv_sure));
        // Fewer than five laid-out rows would leave tool positions without a view holder.
        waitUntil(() -> main.findViewById(R.id.tools2) != null
                && ((RecyclerView) main.findViewById(R.id.tools2)).getChildCount() == 5);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void tool(int position) {
        RecyclerView tools = main.findViewById(R.id.tools2);
        click(tools.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Clicks and returns the started screen's class name, checking the extra "url" if given. */
    private String opens(View view, String url) {
        // nextStarted waits for a start and fails the test when none comes.
        click(view);
        Intent intent = nextStarted(main);
        if (url != null) assertEquals(url, intent.getStringExtra("url"));
        return intent.getComponent().getClassName();
    }

    private String sureWith(String title) {
        // Finds the dialog by its title view and checks the title, then confirms and returns the
        // newest toast text.
        assertEquals(title, ((TextView) dialogWith(R.id.tv_title).findViewById(R.id.tv_title)).getText().toString());
        click(dialogWith(R.id.tv_title).findViewById(R.id.tv_sure));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void headerShowsUserThenLogoutClearsAndHeaderOpensLogin() {
        login("13900000901");
        // Sex 1 and a local avatar path are stored before the screen opens, so the header reads
        // them.
        SharePrefUtil.putInt("sex", 1);
        SharePrefUtil.putString("avatar", "/sdcard/Pictures/a.png");
        open();
        assertEquals("用户0***", text(R.id.login));
        assertEquals("男生版", text(R.id.male));
        assertEquals(View.VISIBLE, main.findViewById(R.id.icon_login2).getVisibility());
        click(main.findViewById(R.id.topBg));
        // While signed in, tapping the header starts no screen.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Logout opens LoginAct and clears the token and avatar. After that, the header itself
        // opens LoginAct.
        assertEquals(LoginAct.class.getName(), opens(main.findViewById(R.id.form_logout), null));
        assertEquals("", SharePrefUtil.getString("token", ""));
        assertEquals("", SharePrefUtil.getString("avatar", ""));
        assertEquals(LoginAct.class.getName(), opens(main.findViewById(R.id.topBg), null));
    }

    @Test
    public void rowsAndToolsOpenTheirScreens() {
        open();
        assertEquals(QuestionFeedBackAct.class.getName(), opens(main.findViewById(R.id.form_question), null));
        assertEquals(AgentWebAct.class.getName(),
                opens(main.findViewById(R.id.form_our), "file:///android_asset/index.html"));
        assertEquals(AddWxAct.class.getName(), opens(main.findViewById(R.id.form_online), null));
        assertEquals(ContactUsAct.class.getName(), opens(main.findViewById(R.id.form_contact_our), null));
        RecyclerView tools = main.findViewById(R.id.tools2);
        assertEquals(AgentWebAct.class.getName(), opens(tools.getChildAt(0),
                main.getString(R.string.login_perms_url)));
        assertEquals(AgentWebAct.class.getName(), opens(tools.getChildAt(1),
                main.getString(R.string.login_privcy_url)));
        // The third tool gives a toast instead of starting a screen.
        tool(2);
        assertEquals("已经是最新版本！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearCacheClearsAFullCacheAndLeavesAnEmptyOne() throws IOException {
        open();
        File cached = new File(main.getCacheDir(), "c.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        // Glide writes its disk cache here on its own threads: wait until they are done.
        String[] size = {""};
        int[] same = {0};
        waitUntil(() -> {
            String now = CleanDataUtils.getTotalCacheSize(main);
            // A changed reading resets the count. Thirty equal readings in a row, each at least
            // 10ms apart, count as settled, and that settled text is what the dialog title must
            // show.
            same[0] = now.equals(size[0]) ? same[0] + 1 : 0;
            size[0] = now;
            return same[0] == 30;
        });
        tool(3);
        assertEquals("缓存已清空！", sureWith("缓存大小：" + size[0]));
        // Confirming deletes the file. A second clear then sees 0.00K and gets the other toast.
        assertFalse(cached.exists());
        tool(3);
        assertEquals("无需清理缓存，请放心使用！", sureWith("缓存大小：0.00K"));
    }

    @Test
    public void deleteAccountRemovesUserOnServerAndOpensLogin() {
        login("13900000902");
        open();
        tool(4);
        sureWith("确定注销账号吗？");
        waitForToast("注销账号成功！");
        // Deleting the account removes the phone's user on the server and clears the stored token.
        assertNull(server.user("13900000902"));
        assertEquals("", SharePrefUtil.getString("token", ""));
        assertEquals(LoginAct.class.getName(), startedClass(main));
    }
}
