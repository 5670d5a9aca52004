/*
 * Drives the registration, settings, nickname, emotion-info and feedback screens through
 * Robolectric against the test server. Each test checks what the screen stores on the server
 * (ApiServer.User), what it keeps in SharePrefUtil and what it shows. open() builds and sets up an
 * activity, pick() waits for the latest select dialog and clicks one of its rows, and withText()
 * finds a view by its text. Tests that log in use a phone of their own, so their users on the
 * shared server stay apart.
 */
package com.torvovio.emotiontv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brisara.basic.utils.SharePrefUtil;
import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.torvovio.emotiontv.api.Api;
import com.torvovio.emotiontv.view.info.EmotionInfoAct;
import com.torvovio.emotiontv.view.info.QuestionFeedBackAct;
import com.torvovio.emotiontv.view.login.RegisterAct;
import com.torvovio.emotiontv.view.main.MainActivity;
import com.torvovio.emotiontv.view.main.NickNmSetAct;
import com.torvovio.emotiontv.view.main.SettingAct;
import com.torvovio.emotiontv.widget.FormItemView;
import com.torvovio.emotiontv.widget.InfoItemView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestBase {

    private static <T extends Activity> T open(Class<T> type) {
        // The controller is not kept, so callers only get the set-up instance and can't drive its
        // lifecycle further.
        return Robolectric.buildActivity(type).setup().get();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks the item at this position in the select dialog shown last. */
    private static void pick(int position) {
        // RecyclerView child counts include only laid-out rows. The count must exceed position
        // before a holder exists, so pick(2) needs at least three rows.
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.rv_select) != null
                    && ((RecyclerView) d.findViewById(R.id.rv_select)).getChildCount() > position;
        });
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rv_select);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private static View withText(View view, String text) {
        // Depth-first search that returns the first TextView whose whole text equals the given
        // one, or null when none does.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void registerNeedsGenderAndStageThenSavesAndShowsMe() {
        // The main screen is kept as a controller, so the Intent that RegisterAct starts later can
        // be handed to it with newIntent.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        login("13900001001");
        RegisterAct act = open(RegisterAct.class);
        // Waits until the married choices are set, so the dialogs opened next have their lists.
        waitUntil(() -> act.getMarriedChoose() != null);
        View question = act.findViewById(R.id.txt_emotion_question);
        // The question row checks gender first, then stage, and only then opens its dialog, as the
        // two toasts show.
        click(question);
        assertEquals("请先选择性别！", toast());
        click(act.findViewById(R.id.txt_gender));
        pick(1);
        click(question);
        assertEquals("请先选择情感阶段！", toast());
        click(act.findViewById(R.id.txt_emotion_level));
        pick(0);
        click(question);
        pick(2);
        assertEquals("女 单身 分手后走不出来", text(act, R.id.txt_gender) + " "
                + text(act, R.id.txt_emotion_level) + " " + text(act, R.id.txt_emotion_question));
        // another stage has other questions, so the one picked goes
        click(act.findViewById(R.id.txt_emotion_level));
        // Changing the stage must clear the question already picked, since the question list
        // depends on the pair of gender and stage.
        pick(1);
        assertEquals("", text(act, R.id.txt_emotion_question));
        click(question);
        pick(2);

        click(act.findViewById(R.id.btn_sure));
        Intent next = nextStarted(act);
        ApiServer.User user = server.user("13900001001");
        // The second gender and the second stage are stored as 2 and 2, and the third question for
        // that pair as 14.
        assertEquals("2 2 14", user.sex + " " + user.married + " " + user.catalog_id);
        main.newIntent(next);
        assertEquals(2, ((ViewPager) main.get().findViewById(R.id.view_pager)).getCurrentItem());
        // The server names the user "用户1001", and masking its fourth to seventh characters leaves
        // "用户1***".
        assertEquals("用户1***", text(main.get(), R.id.login));
        assertEquals("女生版", text(main.get(), R.id.male));
    }

    @Test
    public void settingsAvatarFromPickerIsStoredAndShownAndRowsOpen() throws IOException {
        login("13900001002");
        MainActivity main = open(MainActivity.class);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = new File(pictures, "me.png");
        // mkdirs returns false when the folder already exists, so isDirectory covers a second run.
        assertTrue(pictures.mkdirs() || pictures.isDirectory());
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Sixteen zero bytes are written; only the file name is used to find the row in the
            // picker.
            out.write(new byte[16]);
        }
        SettingAct act = open(SettingAct.class);
        click(act.findViewById(R.id.form_avatar));
        Intent request = nextStarted(act);
        // The picker is built from the Intent that settings started, so it gets the same extras.
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, request)
                .setup().get();
        // The parent of the name label is the clickable row of the picker list.
        click((View) withText(picker.getWindow().getDecorView(), "me.png").getParent());
        ShadowActivity shadowPicker = shadowOf(picker);
        assertTrue(picker.isFinishing());
        // Hands the picker's result code and Intent back to settings as the reply to the same
        // request. Idling the main looper then lets the posted work finish before the checks.
        shadowOf(act).receiveResult(request, shadowPicker.getResultCode(), shadowPicker.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(image.getAbsolutePath(), SharePrefUtil.getString("avatar", ""));
        assertEquals(View.VISIBLE, ((FormItemView) act.findViewById(R.id.form_avatar)).getAvatar().getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.icon_login2).getVisibility());

        click(act.findViewById(R.id.form_name));
        assertEquals(NickNmSetAct.class.getName(), startedClass(act));
        click(act.findViewById(R.id.form_emotion_info));
        assertEquals(EmotionInfoAct.class.getName(), startedClass(act));
    }

    @Test
    public void switchGenderSavesOnServerStoresAndUpdatesLabels() {
        login("13900001003");
        // Seeds the user so the check below expects only sex changed from 1 to 2. The local sex of
        // 1 makes the label start as "男生版".
        Api.getDefaultService().setUserInfo(1, 2, 5, 3, 2, 4).blockingFirst();
        SharePrefUtil.putInt("sex", 1);
        MainActivity main = open(MainActivity.class);
        SettingAct act = open(SettingAct.class);
        TextView label = ((FormItemView) act.findViewById(R.id.form_gender)).getHint();
        assertEquals("男生版", label.getText().toString());
        click(act.findViewById(R.id.form_gender));
        waitForToast("切换成功！");
        ApiServer.User user = server.user("13900001003");
        // All six fields are compared because the server's set_user_info overwrites each one, with
        // 0 for any missing value, so the switch must send the other five unchanged.
        assertEquals("2 2 5 3 2 4", user.sex + " " + user.married + " " + user.catalog_id + " "
                + user.age + " " + user.education + " " + user.income);
        assertEquals(2, SharePrefUtil.getInt("sex", 0));
        assertEquals("女生版", label.getText().toString());
        assertEquals("切换性别", ((FormItemView) act.findViewById(R.id.form_gender)).getTitle().getText().toString());
        assertEquals("女生版", text(main, R.id.male));
    }

    @Test
    public void nicknameBlankShowsErrorThenIsSavedEverywhere() {
        login("13900001004");
        SettingAct settings = open(SettingAct.class);
        click(settings.findViewById(R.id.form_name));
        NickNmSetAct act = Robolectric.buildActivity(NickNmSetAct.class, nextStarted(settings))
                .setup().get();
        EditText input = act.findViewById(R.id.et_value);
        // Whitespace counts as blank, so the input error appears instead of a save.
        input.setText("  ");
        click(act.findViewById(R.id.nav_right_text));
        assertEquals("请输入昵称", input.getError().toString());
        input.setText("小明");
        click(act.findViewById(R.id.nav_right_text));
        waitForToast("保存成功！");
        assertEquals("小明", server.user("13900001004").nickname);
        assertEquals("小明", SharePrefUtil.getString("nickname", ""));
        // The settings screen below updates its row while the nickname screen is still open.
        assertEquals("小明", ((FormItemView) settings.findViewById(R.id.form_name)).getHint().getText().toString());
        assertTrue(act.isFinishing());
    }

    @Test
    public void emotionInfoLoadsChoicesNamesMissingOneAndSavesAll() {
        login("13900001005");
        // Seeds sex 2, married 1 and catalog 10, which appear as the first three hints; age is
        // unset and shows "请选择".
        Api.getDefaultService().setBaseInfo(2, 1, 10).blockingFirst();
        EmotionInfoAct act = open(EmotionInfoAct.class);
        // Waits until the income choices are set.
        waitUntil(() -> act.getIncomeChoose() != null);
        int[] rows = {R.id.gender, R.id.emotion_level, R.id.emotion_question, R.id.age_range};
        StringBuilder hints = new StringBuilder();
        for (int row : rows) hints.append(((InfoItemView) act.findViewById(row)).getHint().getText()).append(' ');
        assertEquals("女 单身 暗恋不敢表白 请选择 ", hints.toString());
        click(act.findViewById(R.id.complete));
        // Age is the first missing field the complete button reports.
        assertEquals("请选择年龄段", toast());
        // another gender has other questions, so the one stored goes
        click(act.findViewById(R.id.gender));
        // Choosing the first gender (sex 1) clears the stored question, because the server keys
        // question lists by the pair of sex and married.
        pick(0);
        assertEquals("请选择", ((InfoItemView) act.findViewById(R.id.emotion_question)).getHint().getText().toString());
        click(act.findViewById(R.id.complete));
        assertEquals("请选择感情问题", toast());
        click(act.findViewById(R.id.emotion_question));
        pick(1);

        click(act.findViewById(R.id.age_range));
        pick(2);
        click(act.findViewById(R.id.education));
        pick(3);
        click(act.findViewById(R.id.salary));
        pick(0);
        click(act.findViewById(R.id.complete));
        waitForToast("保存成功！");
        ApiServer.User user = server.user("13900001005");
        // The last three picks, at positions 2, 3 and 0, are stored as 3, 4 and 1, so here the
        // value is the position plus one.
        assertEquals("1 1 2 3 4 1", user.sex + " " + user.married + " " + user.catalog_id + " "
                + user.age + " " + user.education + " " + user.income);
        assertEquals(1, SharePrefUtil.getInt("sex", 0));
        assertFalse(act.isFinishing());
        // The screen finishes only after a delay: it is not finishing right after the toast, and
        // it is finishing once the main looper has advanced 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(act.isFinishing());
    }

    @Test
    public void feedbackRefusesBlankAndAcceptsText() {
        // The test does not log in, and the screen checks only that the text is not blank.
        QuestionFeedBackAct act = open(QuestionFeedBackAct.class);
        EditText content = act.findViewById(R.id.feedback_content);
        content.setText("  ");
        click(act.findViewById(R.id.submit));
        assertEquals("反馈内容不能为空！", toast());
        assertFalse(act.isFinishing());
        content.setText("很好用");
        click(act.findViewById(R.id.submit));
        assertEquals("反馈成功！", toast());
        assertTrue(act.isFinishing());
    }
}
