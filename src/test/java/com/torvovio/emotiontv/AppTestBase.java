package com.torvovio.emotiontv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brisara.basic.utils.SharePrefUtil;
import com.torvovio.emotiontv.api.Api;
import com.torvovio.emotiontv.bean.LoginBean;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's own classes against one stand-in API server, started in this process before the
 * first test and pointed at through the app's setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final ApiServer server;

    static {
        try {
            server = new ApiServer(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("emotiontv.base_url", server.baseUrl());
    }

    /** Runs the main looper until the condition holds, while requests run on their threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("condition not met in time");
    }

    /** Waits until a toast with this text shows. */
    protected static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Signs in through the app's Api and stores what LoginAct stores; returns the server's user. */
    protected static ApiServer.User login(String phone) {
        Api.getDefaultService().getSms(phone).blockingFirst();
        LoginBean.LoginUserBean user = Api.getDefaultService()
                .loginBySms(phone, server.smsCode(phone)).blockingFirst().data.login_user;
        SharePrefUtil.putString("nickname", user.nickname);
        SharePrefUtil.putString("token", user.token);
        SharePrefUtil.putInt("sex", user.sex);
        return server.user(phone);
    }

    /** The activity this one started next, waiting for it as for a reply; fails when none starts. */
    protected static Intent nextStarted(Activity activity) {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The class name of the activity this one started next. */
    protected static String startedClass(Activity activity) {
        return nextStarted(activity).getComponent().getClassName();
    }

    /** The shown dialog that holds this view id, or fails. */
    protected static Dialog dialogWith(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) return dialog;
        }
        fail("no dialog shows that view");
        return null;
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
