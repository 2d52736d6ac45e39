/*
 * Checks that every VIP plan row and every rose package row leads to PayActivity, and that paying
 * from there leaves the account unchanged. tapEach clicks the given rows in order and returns the
 * last intent, which then starts the payment screen itself. After the pay button, the test expects
 * the unpaid state and toast while rank and roses keep their earlier values.
 */
package privenix.com.lookfriends;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import privenix.com.lookfriends.activity.two.PayActivity;
import privenix.com.lookfriends.activity.two.PayServiceActivity;
import privenix.com.lookfriends.activity.two.VIPActivity;
import server.LookServer;

/** Every plan row opens the payment screen, whose billing answers unpaid and grants nothing. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * Each row must open PayActivity, and one failing row stops the test; the intent of the last
     * row is returned, or null when no rows are passed.
     */
    private static Intent tapEach(Activity screen, int... rows) {
        Intent next = null;
        for (int row : rows) {
            screen.findViewById(row).performClick();
            next = shadowOf(screen).getNextStartedActivity();
            assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        }
        return next;
    }

    @Test
    public void planRowsOpenPaymentWhichStaysUnpaid() {
        LookServer.User me = Backend.login("15800080011", "pw8");
        me.roses = 3;
        // Drops intents already started by the login, so each read after a tap sees the intent of
        // that tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tapEach(Robolectric.buildActivity(VIPActivity.class).setup().get(),
                R.id.payOne, R.id.payTwo, R.id.payThree, R.id.payFour);
        Intent pay = tapEach(Robolectric.buildActivity(PayServiceActivity.class).setup().get(),
                R.id.ln_onePay, R.id.ln_twoPay, R.id.ln_threePay);

        PayActivity screen = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        screen.findViewById(R.id.btn_pay).performClick();
        Backend.await(() -> true);
        assertEquals("支付未完成", ((TextView) screen.findViewById(R.id.tv_pay_state)).getText().toString());
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        // An unfinished payment grants nothing: rank stays 0 and the 3 roses set above stay 3.
        assertEquals(0, me.rank);
        assertEquals(3, me.roses);
    }
}
