/*
 * Drives LoginAct under Robolectric against the server that AppTestBase starts. The phone and code
 * fields are filled and the login button clicked; the outcome is read from the latest toast, the
 * stored preferences and the next started activity. One test walks through the refusals in order:
 * agreement unticked, empty phone, empty code. It then signs in a new user and lands on
 * RegisterAct. The other test signs in a user whose base info was already set and lands on
 * MainActivity.
 */
package com.torvovio.emotiontv;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.brisara.basic.utils.SharePrefUtil;
import com.torvovio.emotiontv.api.Api;
import com.torvovio.emotiontv.view.login.LoginAct;
import com.torvovio.emotiontv.view.login.RegisterAct;
import com.torvovio.emotiontv.view.main.MainActivity;
import com.torvovio.emotiontv.view.web.AgentWebAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;

public class LoginTest extends AppTestBase {

    private ActivityController<LoginAct> controller;
    private LoginAct act;

    @Before
    public void open() {
        controller = Robolectric.buildActivity(LoginAct.class).setup();
        act = controller.get();
    }

    @After
    public void close() {
        controller.destroy(); // stops the countdown's timer
    }

    private TextView view(int id) {
        return act.findViewById(id);
    }

    private void loginWith(String phone, String code) {
        view(R.id.et_phone).setText(phone);
        view(R.id.et_authcode).setText(code);
        click(view(R.id.login));
    }

    @Test
    public void refusesThenStoresUserAndOpensRegister() {
        String phone = "13900000701";
        loginWith(phone, "1");
        // The agreement checkbox is checked first, so even a filled form is refused until it is
        // ticked.
        assertEquals("请勾选下方获取权限和隐私协议", ShadowToast.getTextOfLatestToast());
        click(act.findViewById(R.id.cb_container));
        loginWith("", "1");
        assertEquals("请输入手机号码！", ShadowToast.getTextOfLatestToast());
        loginWith(phone, "");
        assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());

        click(view(R.id.get_authcode));
        // The button's label turning into digits followed by s shows the countdown started after
        // the code request. Only then is the real code typed.
        waitUntil(() -> view(R.id.get_authcode).getText().toString().matches("\\d+s"));
        loginWith(phone, server.smsCode(phone));
        assertEquals(RegisterAct.class.getName(), startedClass(act));
        ApiServer.User user = server.user(phone);
        assertEquals(user.token, SharePrefUtil.getString("token", ""));
        assertEquals(user.nickname, SharePrefUtil.getString("nickname", ""));
        // Sex 0 goes with RegisterAct here, while the next test pairs sex 2 with MainActivity.
        assertEquals(0, SharePrefUtil.getInt("sex", -1));
    }

    @Test
    public void userWithSexOpensMainAndLinksOpenPages() {
        String phone = "13900000702";
        login(phone);
        // Sets the base info through the signed-in service with a first argument of 2, which the
        // sex check below reads back. The preferences are then cleared so the screen's own sign-in
        // has to store them again.
        Api.getDefaultService().setBaseInfo(2, 1, 9).blockingFirst();
        SharePrefUtil.clear();
        // MainActivity is built before the screen sign-in and read after it, so its header must
        // update to the new user.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(act.findViewById(R.id.cb_container));
        loginWith(phone, server.smsCode(phone));
        assertEquals(MainActivity.class.getName(), startedClass(act));
        assertEquals(2, SharePrefUtil.getInt("sex", -1));
        assertEquals("用户0***", ((TextView) main.findViewById(R.id.login)).getText().toString());
        assertEquals("女生版", ((TextView) main.findViewById(R.id.male)).getText().toString());

        TextView perms = view(R.id.perms);
        ClickableSpan[] links = ((Spanned) perms.getText())
                .getSpans(0, perms.length(), ClickableSpan.class);
        // The agreement text holds exactly two links. The first opens the user agreement and the
        // second the privacy page, each in AgentWebAct with a title and url extra.
        assertEquals(2, links.length);
        links[0].onClick(perms);
        Intent agreement = nextStarted(act);
        links[1].onClick(perms);
        Intent privacy = nextStarted(act);
        assertEquals(AgentWebAct.class.getName(), agreement.getComponent().getClassName());
        assertEquals("《用户协议》", agreement.getStringExtra("title"));
        assertEquals(act.getString(R.string.login_perms_url), agreement.getStringExtra("url"));
        assertEquals("《隐私政策》", privacy.getStringExtra("title"));
        assertEquals(act.getString(R.string.login_privcy_url), privacy.getStringExtra("url"));
    }
}
