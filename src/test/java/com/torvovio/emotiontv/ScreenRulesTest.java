/*
 * Checks two screen rules: the nickname masking on the main screen, refreshed when a MineBean is
 * posted, and the way the end of the login countdown restores the SMS button.
 */
package com.torvovio.emotiontv;

import android.widget.EditText;
import android.widget.TextView;

import com.brisara.basic.utils.SharePrefUtil;
import com.torvovio.emotiontv.eventbus.MineBean;
import com.torvovio.emotiontv.view.login.LoginAct;
import com.torvovio.emotiontv.view.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class ScreenRulesTest extends AppTestBase {

    @Test
    public void meMasksTheFourthToSeventhCharacterOfTheNickname() {
        login("13911110004");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> main.findViewById(R.id.login) != null);
        TextView name = main.findViewById(R.id.login);
        // Three characters stay as they are. Seven keep "abc" and mask four. Ten also keep the
        // last three, "hij".
        String[][] cases = {{"abc", "abc"}, {"abcdefg", "abc****"}, {"abcdefghij", "abc****hij"}};
        for (String[] c : cases) {
            SharePrefUtil.putString("nickname", c[0]);
            // Posting MineBean makes the main screen read the nickname from SharePrefUtil again.
            EventBus.getDefault().post(new MineBean());
            waitUntil(() -> c[1].equals(name.getText().toString()));
        }
    }

    @Test
    public void countdownEndRestoresTheCodeButton() {
        LoginAct act = Robolectric.buildActivity(LoginAct.class).setup().get();
        TextView button = act.findViewById(R.id.get_authcode);
        ((EditText) act.findViewById(R.id.et_phone)).setText("13911110003");
        click(button);
        waitUntil(() -> "59s".equals(button.getText().toString()));
        // Setting the duration to 0 ends the countdown. The button text comes back, and the
        // duration becomes -1.
        act.setDuration(0);
        waitUntil(() -> "获取验证码".equals(button.getText().toString()));
        assertEquals(-1, act.getDuration());
    }
}
