/*
 * Converts dp to whole pixels at the screen's density, rounding half up, so 4 dp at density 1.5
 * gives 6.
 */
package privenix.com.lookfriends.util;

import android.content.Context;

/**
 * dp to pixel conversion.
 */
public class DimenUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
