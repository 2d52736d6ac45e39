package privenix.com.lookfriends.base;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Base of the app's screens. It adds no content of its own; the toolbar helpers work on the
 * include_toolbar views of the layout set by the subclass.
 */
public class BaseActivity extends AppCompatActivity {

    protected void setToolbar(String title) {
        ToolbarViews.setTitle(getWindow().getDecorView(), title);
    }

    /**
     * Title plus a left icon that closes the screen.
     */
    protected void setToolbar(int navIcon, String title) {
        setToolbar(title);
        setLeftView(navIcon, new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    protected void setLeftView(int icon, OnClickListener l) {
        ToolbarViews.setLeft(getWindow().getDecorView(), icon, l);
    }

    /**
     * Shows the text when it is not empty and the icon when it is not 0, both with the listener.
     */
    protected void setRightView(String text, int icon, OnClickListener l) {
        ToolbarViews.setRight(getWindow().getDecorView(), text, icon, l);
    }
}
