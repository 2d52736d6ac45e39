package privenix.com.lookfriends;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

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
