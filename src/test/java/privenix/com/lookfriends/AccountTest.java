/*
 * Robolectric tests that drive the registration, login and settings screens by filling their
 * fields and tapping their buttons, while the app talks over HTTP to a local server started by
 * Backend. After each network-bound step a test pumps the main looper through Backend.await until
 * the screen finishes or an expected toast appears. It then checks the stored preferences, the
 * server's account record, the chat client's current user and the cached profile row.
 * Backend.start has to run before any screen builds a request, since BaseURL reads the server
 * address from a system property.
 */
package privenix.com.lookfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.FinalDbHelper2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import privenix.com.lookfriends.activity.LoginActivity;
import privenix.com.lookfriends.activity.MainActivity;
import privenix.com.lookfriends.activity.PerfectInfoActivity;
import privenix.com.lookfriends.activity.RegisterActivity;
import privenix.com.lookfriends.activity.WelcomeActivity;
import privenix.com.lookfriends.activity.five.SettingActivity;
import privenix.com.lookfriends.util.SharedPreferencesUtil;
import server.LookServer;

/** Register, login and log out, through the app's screens and the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Robolectric's application, whose preferences file the app and these checks both use.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Fills the two fields and taps the button; returns the screen. */
    static <T extends Activity> T submit(Class<T> screen, int nameId, String name, int passId, String pass, int buttonId) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the fields are filled.
        T a = Robolectric.buildActivity(screen).setup().get();
        ((EditText) a.findViewById(nameId)).setText(name);
        ((EditText) a.findViewById(passId)).setText(pass);
        // The click only starts the request. Callers that need the answer wait with Backend.await,
        // because the response is handled after looper work.
        a.findViewById(buttonId).performClick();
        return a;
    }

    static String opened(Activity a) {
        // Takes the next started intent from the activity's shadow and consumes it, so a second
        // call sees the following start. It throws a NullPointerException if nothing was started.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private Object pref(String key) {
        // A "none" default makes getData read a String, so a missing key never equals a stored id
        // or token.
        return SharedPreferencesUtil.getData(app, key, "none");
    }

    @Test
    public void registerCreatesAccountAndRefusesTakenLogin() {
        LookServer server = Backend.start();
        RegisterActivity first = submit(RegisterActivity.class, R.id.editText, "14400000001", R.id.et_age, "pw1", R.id.btn_next);
        // The server's answer has been handled once the registration screen finishes.
        Backend.await(first::isFinishing);
        assertEquals(server.byLogin("14400000001").id, pref("userId"));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        RegisterActivity again = submit(RegisterActivity.class, R.id.editText, "14400000001", R.id.et_age, "x", R.id.btn_next);
        // A second registration with the same login keeps the screen open, so the wait is on the
        // refusal toast instead.
        Backend.await(() -> "该账号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        Backend.login("14400000002", "right");
        // Empty fields are refused before any request is sent, which is why the toast is read
        // straight after the click without waiting.
        submit(LoginActivity.class, R.id.et_name, "", R.id.et_pw, "right", R.id.btn_login);
        assertEquals("手机不能为空", ShadowToast.getTextOfLatestToast());
        submit(LoginActivity.class, R.id.et_name, "14400000002", R.id.et_pw, "", R.id.btn_login);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        LoginActivity wrong = submit(LoginActivity.class, R.id.et_name, "14400000002", R.id.et_pw, "wrong", R.id.btn_login);
        Backend.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wrong.isFinishing());
    }

    @Test
    public void loginStoresAccountAndOpensProfileFormThenMainScreen() {
        LookServer.User user = Backend.login("14400000003", "pw3");
        // No token was stored before this first login: the profile form opens.
        assertEquals(PerfectInfoActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(user.id, pref("userId"));
        assertEquals("14400000003", pref("myHxId"));
        assertEquals("1", pref("isMember"));
        // The stored token must be one of the tokens the server holds for this user.
        assertTrue(user.tokens.contains((String) pref("token")));
        assertEquals("14400000003", EMClient.getInstance().getCurrentUser());
        // Cached row type 0 goes with rank 0 and isMember "1". After rank is set to 1 below, the
        // type becomes 1 and isMember becomes "-1".
        assertEquals(0, FinalDbHelper2.search(app, "14400000003").get(0).getType());

        // A later login (token stored) opens the main screen; a ranked account is no member "1".
        user.rank = 1;
        // The rank was changed on the server's record, so this login's answer carries the new rank
        // into the app.
        LoginActivity again = submit(LoginActivity.class, R.id.et_name, "14400000003", R.id.et_pw, "pw3", R.id.btn_login);
        Backend.await(again::isFinishing);
        assertEquals(MainActivity.class.getName(), opened(again));
        assertEquals("-1", pref("isMember"));
        assertEquals(1, FinalDbHelper2.search(app, "14400000003").get(0).getType());
    }

    @Test
    public void logoutClearsTokenClosesMainAndWelcomeShowsButtons() {
        LookServer.User user = Backend.login("14400000004", "pw4");
        // Main is opened before logging out so the test can check that logout finishes it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Log out asks the server to drop the token, and the settings screen finishes once that
        // answer is handled.
        settings.findViewById(R.id.btn_out).performClick();
        Backend.await(settings::isFinishing);
        // Logout writes empty strings rather than removing the keys, since a removed key would
        // read back as "none".
        assertEquals("", pref("token"));
        assertEquals("", pref("userId"));
        assertTrue(user.tokens.isEmpty());
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), opened(settings));

        // With no token stored, the welcome screen stays open and shows its buttons.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertFalse(welcome.isFinishing());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.btn_women).getVisibility());
    }
}
