package privenix.com.lookfriends.base;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

/**
 * Item click listener that ignores a second tap arriving within a second of the last accepted one.
 * The first tap always passes.
 */
public abstract class OnItemClickListener implements AdapterView.OnItemClickListener {
    private static final long DELAY = 1000;
    private long lastClickTime = -1;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime < 0 || now - lastClickTime >= DELAY) {
            lastClickTime = now;
            onItemNoDoubleClick(parent, view, position, id);
        }
    }

    public abstract void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id);
}
