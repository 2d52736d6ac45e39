/*
 * Robolectric tests of the launch path. With no stored token, WelcomeActivity shows its buttons
 * and a tap starts LoginActivity. With a stored "token" preference it starts MainActivity and
 * finishes itself. Re-running MyApplication.onCreate after a login must bring the chat client back
 * as that user, so a greeting goes out and a reply comes in. The tests rely on Backend, ChatTest
 * and MainScreenTest helpers for the test server and for taps.
 */
package privenix.com.lookfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.hyphenate.chat.EMClient;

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
import server.LookServer;

/** The application starts, the launcher shows its buttons, and a stored token skips them (chat logged in again). */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void loggedOutLauncherShowsButtonsThatOpenLogin() {
        // The third test casts the application to MyApplication and calls its onCreate, so
        // Robolectric must build the app's own class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        View women = welcome.findViewById(R.id.btn_women);
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.btn_man).getVisibility());
        // Only the women button is clicked; the man button is checked just for visibility.
        women.performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void storedTokenOpensMainScreen() {
        Backend.start();
        // The value stored under "token" is all this test sets; no login step runs, yet the
        // welcome screen must forward to MainActivity.
        SharedPreferencesUtil.saveData(RuntimeEnvironment.getApplication(), "token", "t");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void restartKeepsChatLoggedIn() throws Exception {
        LookServer.User b = ChatTest.other("16000000116");
        LookServer.User me = Backend.login("16100000116", "p6");
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // MainActivity is built from the intent the welcome screen started, so it receives
        // whatever extras that screen put in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        // The chat login finishes asynchronously; the wait ends once the chat client reports this
        // account as its current user.
        Backend.await(() -> me.login.equals(EMClient.getInstance().getCurrentUser()));
        MainScreenTest.settle();
        GridView g = MainScreenTest.grid(MainScreenTest.tab(main, 0), R.id.gridview_one);
        MainScreenTest.tap(g.getChildAt(0).findViewById(R.id.tv_hello));
        // One greeting counted on the server shows the client can send; b's message below, counted
        // by ChatTest.row, shows it can receive.
        Backend.await(() -> MainScreenTest.greetings(me) == 1);
        ChatTest.send(b, me.login, "hi", "Bee");
        Backend.await(() -> ChatTest.row(b.login).size() == 1);
    }
}
