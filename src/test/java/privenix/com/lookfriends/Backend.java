package privenix.com.lookfriends;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import privenix.com.lookfriends.activity.LoginActivity;
import privenix.com.lookfriends.activity.RegisterActivity;
import server.LookServer;

/**
 * Test helper: one replacement server per class loader on a free loopback port, which the app
 * reaches through the lookfriends.server property, and a wait that runs the main looper while
 * the network answers on other threads.
 */
public final class Backend {
    public static LookServer server;

    public static LookServer start() {
        if (server == null) {
            server = LookServer.start(0);
            System.setProperty("lookfriends.server", "http://127.0.0.1:" + server.port() + "/");
        }
        return server;
    }

    /** Registers the account when it is new, then logs in, both through the app's screens. */
    public static LookServer.User login(String login, String pass) {
        start();
        if (server.byLogin(login) == null) {
            submit(Robolectric.buildActivity(RegisterActivity.class).setup().get(),
                    R.id.editText, login, R.id.et_age, pass, R.id.btn_next);
        }
        submit(Robolectric.buildActivity(LoginActivity.class).setup().get(),
                R.id.et_name, login, R.id.et_pw, pass, R.id.btn_login);
        return server.byLogin(login);
    }

    private static void submit(final Activity screen, int nameId, String name, int passId, String pass, int buttonId) {
        ((EditText) screen.findViewById(nameId)).setText(name);
        ((EditText) screen.findViewById(passId)).setText(pass);
        screen.findViewById(buttonId).performClick();
        await(screen::isFinishing);
    }

    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
