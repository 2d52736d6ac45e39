package privenix.com.lookfriends.base;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores a second tap arriving within a second of the last accepted one.
 * The first tap always passes.
 */
public abstract class OnClickListener implements View.OnClickListener {
    private static final long DELAY = 1000;
    private long lastClickTime = -1;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime < 0 || now - lastClickTime >= DELAY) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
