// Stand-in for the payment provider: no provider can be reached here, so every payment stays unpaid
// and nothing is ever granted through it.
package billing;

import android.content.Context;

public class Billing {

    private Billing() {
    }

    /**
     * Asks the provider to take a payment; true only when it was paid. Always false here.
     */
    public static boolean pay(Context context) {
        return false;
    }
}
