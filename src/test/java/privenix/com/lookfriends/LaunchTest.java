package privenix.com.lookfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import privenix.com.lookfriends.activity.LoginActivity;
import privenix.com.lookfriends.activity.MainActivity;
import privenix.com.lookfriends.activity.WelcomeActivity;
import privenix.com.lookfriends.app.MyApplication;
import privenix.com.lookfriends.util.SharedPreferencesUtil;

/** J1: the application starts, the launcher shows its buttons, and a stored token skips them. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void loggedOutLauncherShowsButtonsThatOpenLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        View women = welcome.findViewById(R.id.btn_women);
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.btn_man).getVisibility());
        women.performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void storedTokenOpensMainScreen() {
        Backend.start();
        SharedPreferencesUtil.saveData(RuntimeEnvironment.getApplication(), "token", "t");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
