/*
 * Tests how server replies and request failures reach an RxObserver that uses a LoginAct page as
 * its view. Each test builds the page in setUp and registers on the default EventBus, so Event401
 * messages collect in posted401. Requests go through observe(), whose returned list gathers either
 * the delivered data or the error message. The tests then check the loading dialog or layout, the
 * latest toast and the posted events, and finally that destroying the page stops a request it
 * started.
 */
package com.torvovio.emotiontv;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brisara.basic.enentbus.Event401;
import com.brisara.basic.network.HttpResult;
import com.brisara.basic.network.Requestt;
import com.brisara.basic.network.RxFunction;
import com.brisara.basic.network.RxObserver;
import com.google.gson.JsonParseException;
import com.torvovio.emotiontv.api.Api;
import com.torvovio.emotiontv.api.ApiService;
import com.torvovio.emotiontv.bean.LoginBean;
import com.torvovio.emotiontv.view.login.LoginAct;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class NetworkRulesTest extends AppTestBase {

    /**
     * Receives the message of every Event401 posted during one test; a repeated post would show as
     * a second entry, which the exact list comparisons would catch.
     */
    private final List<String> posted401 = new ArrayList<>();
    private ActivityController<LoginAct> controller;
    private LoginAct page;

    @Before
    public void setUp() {
        // setup() drives the activity to resumed and visible, so the page can show the dialog and
        // the layout message that the observers trigger.
        controller = Robolectric.buildActivity(LoginAct.class).setup();
        page = controller.get();
        // Registration must come before any request, or a 401 posted early would not reach on401.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering stops this instance and its list from receiving events posted after its
        // test ends.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void on401(Event401 event) {
        posted401.add(event.message);
    }

    /** Subscribes with the page as BaseView; the list gets the data or the error message. */
    private <T> List<Object> observe(Observable<T> request, int loadingType) {
        List<Object> got = new ArrayList<>();
        // The page is passed as the view together with the loading type. These tests pass 0 where
        // they check the loading dialog and -100 where they check the message shown on the page
        // layout.
        request.subscribe(new RxObserver<T>(page, loadingType) {
            @Override
            public void onSuccess(T t) {
                got.add(t);
            }

            @Override
            public void onErrorr(Throwable e, String error) {
                got.add(error);
                // The base handling runs after recording, and the toast, the hidden dialog and
                // posted401 checks depend on it.
                super.onErrorr(e, error);
            }
        });
        // The list is returned at once. For a real request it fills later, so callers wait before
        // reading it. For the Observable.error and Observable.just sources below it is already
        // filled, which the direct assertions rely on.
        return got;
    }

    @Test
    public void serverRepliesReachTheObserverThroughRequestt() {
        // Each test uses its own phone, so SMS codes and users kept by the shared server don't mix
        // between tests.
        String phone = "13911110001";
        ApiService api = Api.getDefaultService();
        // The server only makes six-digit codes, so "000000x" never matches. It answers code 400
        // with the message "验证码错误", which becomes the error text.
        List<Object> wrongCode = observe(Requestt.request(api.loginBySms(phone, "000000x")), 0);
        // This dialog instance is checked again for the third request, so the page must reuse the
        // same loading dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitForToast("验证码错误");
        assertEquals(List.of("验证码错误"), wrongCode);
        assertFalse(loading.isShowing());

        // No login has happened in this test, so the request has no token. The server answers 401,
        // which the observer turns into "请重新登录" and one Event401.
        List<Object> noToken = observe(Requestt.request(api.getUserSet()), 0);
        waitForToast("请重新登录");
        assertEquals(List.of("请重新登录"), noToken);
        assertEquals(List.of("请重新登录"), posted401);

        // blockingFirst makes the code exist on the server before smsCode reads it.
        api.getSms(phone).blockingFirst();
        List<Object> login = observe(Requestt.request(api.loginBySms(phone, server.smsCode(phone))), 0);
        assertTrue(loading.isShowing());
        waitUntil(() -> !login.isEmpty());
        // The token in the LoginBean must equal the one the server made when it created the user.
        assertEquals(server.user(phone).token, ((LoginBean) login.get(0)).login_user.token);
        assertFalse(loading.isShowing());
    }

    @Test
    public void eachFailureEndsLoadingWithItsMessage() {
        // Each row holds a thrown failure and the message the observer must show for it. A 403
        // gives the same message as 401. Any unrecognised exception shows its toString, for
        // example "java.lang.IllegalStateException: x".
        Object[][] table = {
                {httpError(403), "请重新登录"},
                {httpError(500), "HTTP错误代码：500"},
                {new JsonParseException("x"), "json解析错误！"},
                {new JSONException("x"), "json解析错误！"},
                {new ConnectException(), "网络连接失败！"},
                {new UnknownHostException(), "网络连接失败！"},
                {new SocketTimeoutException(), "网络连接超时!"},
                {new IllegalStateException("x"), "java.lang.IllegalStateException: x"},
        };
        // This is the activity's root layout. Loading type -100 adds the message as its last
        // child, which the loop reads as a TextView.
        ViewGroup layout = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        for (Object[] row : table) {
            assertEquals(List.of(row[1]), observe(Observable.error((Throwable) row[0]), -100));
            assertEquals(row[1], ShadowToast.getTextOfLatestToast());
            // LAYOUT_LOADING shows the message over the page.
            assertEquals(row[1], ((TextView) layout.getChildAt(layout.getChildCount() - 1)).getText().toString());
        }
        // Only the 403 row posts an Event401, so exactly one message is expected after all eight
        // rows.
        assertEquals(List.of("请重新登录"), posted401);

        // Code 200 with data left null: RxFunction fails the mapping, and its message reaches
        // onErrorr.
        HttpResult<Object> noData = new HttpResult<>();
        noData.code = 200;
        assertEquals(List.of("返回json中的data字段为null！"),
                observe(Observable.just(noData).map(new RxFunction<>()), 0));
    }

    private static HttpException httpError(int code) {
        // Response.error accepts only codes of 400 and above and needs a body; an empty one with
        // no media type is enough here.
        return new HttpException(Response.error(code, ResponseBody.create(null, "")));
    }

    @Test
    public void destroyingAPageDisposesItsRunningRequest() throws InterruptedException {
        String phone = "13911110002";
        ((EditText) page.findViewById(R.id.et_phone)).setText(phone);
        // The click makes the page itself send get_sms for the phone in et_phone.
        page.findViewById(R.id.get_authcode).performClick();
        // Waits for the server without running the main looper, so the reply is not delivered yet.
        for (int i = 0; i < 500 && server.smsCode(phone) == null; i++) Thread.sleep(10);
        assertNotNull(server.smsCode(phone));
        // The page is destroyed while the reply still waits on the main looper.
        controller.pause().stop().destroy();
        long end = System.currentTimeMillis() + 300;
        // Lets the looper run for 300 ms, so a reply that was not disposed would be delivered and
        // start the countdown. -1 is the duration when no countdown runs, as ScreenRulesTest also
        // shows.
        waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals(-1, page.getDuration());
    }
}
