/*
 * Shows msg as a short toast. Toast requires a thread with a looper, such as the main thread.
 */
package privenix.com.lookfriends.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastUitl {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
