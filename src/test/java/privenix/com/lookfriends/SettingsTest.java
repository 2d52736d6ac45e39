/*
 * Covers the profile form, the settings menu, feedback, the password change and three screens with
 * only a toolbar. Tests sign in through Backend, build the screen, type into or click its views,
 * and check toasts, started intents and the server's stored fields. The profile form test first
 * holds the Backend.server lock so that Next and the option rows are tapped before the server can
 * answer, then fills each row from its dialog, uploads an avatar through MeTabTest.pick and saves
 * it twice. Shared helpers find dialog views by text, and wait for the intent Next starts.
 */
package privenix.com.lookfriends;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import privenix.com.lookfriends.activity.LoginActivity;
import privenix.com.lookfriends.activity.MainActivity;
import privenix.com.lookfriends.activity.PerfectInfoActivity;
import privenix.com.lookfriends.activity.five.CountSettingActivity;
import privenix.com.lookfriends.activity.five.SettingActivity;
import privenix.com.lookfriends.activity.five.setting.ForgetPWDActivity;
import privenix.com.lookfriends.activity.five.setting.NoticActivity;
import privenix.com.lookfriends.activity.five.setting.PrivacyActivity;
import privenix.com.lookfriends.activity.five.setting.QustionActivity;
import privenix.com.lookfriends.activity.two.UserDataActivity;
import server.LookServer;

/** The profile form, settings, feedback, password change and the static screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** The view of the latest dialog showing this text. */
    private static View inDialog(String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the given string, ignoring case;
        // the first match in tree order is returned, or null when none match.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps Next and waits for the main screen the saved profile opens. */
    private static void next(PerfectInfoActivity form) {
        // Choosing an avatar also starts activities, so they are cleared before the intent from
        // Next is awaited.
        shadowOf(form).clearNextStartedActivities(); // the picker intents
        form.findViewById(R.id.btn_next).performClick();
        Backend.await(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), AccountTest.opened(form));
    }

    private static void assertAvatar(LookServer.User user, File f) throws Exception {
        // The stored avatar path has a six-character prefix before the file key, and the uploaded
        // bytes must equal the picked file's bytes.
        assertArrayEquals(Files.readAllBytes(f.toPath()), Backend.server.files.get(user.avatar.substring(6)));
    }

    @Test
    public void profileFormSendsNothingBeforeOptionsThenStoresPicksAndAvatars() throws Exception {
        LookServer.User user = Backend.login("14400000011", "pw");
        PerfectInfoActivity form;
        synchronized (Backend.server) { // the server cannot answer getprofile before Next is tapped
            form = Robolectric.buildActivity(PerfectInfoActivity.class).setup().get();
            // Takes the intent the login itself started, so the checks later in this test see only
            // intents from the form.
            shadowOf(form).getNextStartedActivity(); // the login's own PerfectInfoActivity intent
            form.findViewById(R.id.btn_next).performClick();
            for (int row : new int[]{R.id.ll_occupation, R.id.ll_education, R.id.ll_income, R.id.ll_marriage}) {
                form.findViewById(row).performClick(); // no lists yet: nothing opens
            }
        }
        // Waits until no request is in flight and the profile options have loaded, so the clicks
        // made under the lock have had their effect.
        Backend.await(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0
                && "获取成功".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(getMainLooper()).idle();
        // Next was tapped before the options had loaded, and it stored no occupation: the field is
        // still empty.
        assertTrue("获取成功".equals(ShadowToast.getTextOfLatestToast()) && "".equals(user.job));
        assertEquals(null, shadowOf(form).getNextStartedActivity());

        int[][] rows = {{R.id.ll_occupation, R.id.tv_occupation}, {R.id.ll_education, R.id.tv_education},
                {R.id.ll_income, R.id.tv_income}, {R.id.ll_height, R.id.tv_height}, {R.id.ll_marriage, R.id.tv_marriage}};
        String[] picks = {"教师", "硕士", "3000-5000", "180", "离异"};
        for (int i = 0; i < rows.length; i++) {
            form.findViewById(rows[i][0]).performClick();
            // Each row opens a list dialog, and the picked entry becomes the row's label.
            inDialog(picks[i]).performClick();
            assertEquals(picks[i], text(form, rows[i][1]));
        }

        File gallery = MeTabTest.pick(form, R.id.iv_head, R.id.tv_camera);
        MeTabTest.awaitPicture(form.findViewById(R.id.iv_head2));
        next(form);
        // The server stores list positions, not labels: occupation, education and marriage are
        // saved as 4, 4 and 2, income as 2, and height keeps its value 180.
        assertEquals("4|4|2|180|2", user.job + "|" + user.edu + "|" + user.income + "|" + user.height + "|" + user.married);
        assertAvatar(user, gallery);

        File camera = MeTabTest.pick(form, R.id.iv_head2, R.id.tv_photo);
        MeTabTest.awaitPicture(form.findViewById(R.id.iv_head2));
        // A second save with a new photo replaces the avatar.
        next(form);
        assertAvatar(user, camera);

        // The toolbar's right button skips to the main screen and finishes the form.
        form.findViewById(R.id.tv_toolbar_right).performClick();
        assertEquals(MainActivity.class.getName(), AccountTest.opened(form));
        assertTrue(form.isFinishing());
    }

    @Test
    public void settingsRowsOpenScreensDialogAndToasts() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        int[] rows = {R.id.ll_setting_01, R.id.ll_setting_02, R.id.ll_setting_03, R.id.ll_setting_04};
        Class<?>[] screens = {ForgetPWDActivity.class, PrivacyActivity.class, QustionActivity.class, NoticActivity.class};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            // Rows 1 to 4 open the password, privacy, feedback and notice screens in that order.
            assertEquals(screens[i].getName(), AccountTest.opened(settings));
        }
        settings.findViewById(R.id.ll_setting_05).performClick();
        Dialog clear = ShadowDialog.getLatestDialog();
        assertTrue(inDialog("是否清理消息和系统缓存？") != null && clear.isShowing());
        // Confirming the cache dialog closes it.
        inDialog("确定").performClick();
        assertFalse(clear.isShowing());
        settings.findViewById(R.id.ll_setting_06).performClick();
        assertEquals("更新定位成功", ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.ll_setting_07).performClick();
        assertEquals("您已经是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackIsStored() {
        LookServer.User user = Backend.login("14400000012", "pw");
        QustionActivity q = Robolectric.buildActivity(QustionActivity.class).setup().get();
        type(q, R.id.et_back, "聊天页打不开");
        q.findViewById(R.id.btn_save).performClick();
        Backend.await(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
        // Each feedback entry is stored as the user id followed by the text, and the newest one is
        // last in the list.
        assertArrayEquals(new String[]{user.id, "聊天页打不开"}, Backend.server.feedback.get(Backend.server.feedback.size() - 1));
    }

    @Test
    public void changedPasswordReplacesTheOldOne() {
        LookServer.User user = Backend.login("14400000013", "old");
        ForgetPWDActivity f = Robolectric.buildActivity(ForgetPWDActivity.class).setup().get();
        type(f, R.id.et_old_pwd, "old");
        type(f, R.id.et_new_pwd, "new");
        type(f, R.id.et_confirm_pwd, "new");
        f.findViewById(R.id.btn_save).performClick();
        // The screen finishes once the server accepts the change, so the login attempts below run
        // against the new password.
        Backend.await(f::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        AccountTest.submit(LoginActivity.class, R.id.et_name, "14400000013", R.id.et_pw, "old", R.id.btn_login);
        Backend.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The old password is now refused, and the new one signs in as the same user.
        assertEquals(user, Backend.login("14400000013", "new"));
    }

    @Test
    public void staticScreensOpenWithToolbar() {
        Class<?>[] screens = {NoticActivity.class, UserDataActivity.class, CountSettingActivity.class};
        String[] titles = {"提醒设置", "用户资料", "基本资料"};
        for (int i = 0; i < screens.length; i++) {
            // asSubclass narrows the class so it can be passed to buildActivity.
            Activity a = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
            assertEquals(titles[i], text(a, R.id.tv_toolbar_title));
            a.findViewById(R.id.iv_toolbar_left).performClick();
            // The toolbar's left button closes each of these screens.
            assertTrue(a.isFinishing());
        }
    }
}
