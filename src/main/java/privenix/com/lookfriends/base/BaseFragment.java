package privenix.com.lookfriends.base;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

/**
 * Base of the tab fragments. Subclasses set view in onCreateView; the toolbar helpers look up the
 * include_toolbar views inside it.
 */
public class BaseFragment extends Fragment {
    protected View view;

    protected void setToolbar(String title) {
        ToolbarViews.setTitle(view, title);
    }

    protected void setLeftView(int icon, OnClickListener l) {
        ToolbarViews.setLeft(view, icon, l);
    }

    /**
     * Shows the text when it is not empty and the icon when it is not 0, both with the listener.
     */
    protected void setRightView(String text, int icon, OnClickListener l) {
        ToolbarViews.setRight(view, text, icon, l);
    }

    /**
     * Replaces the title with two tabs: radioButton_01 (first) and radioButton_03 (second).
     */
    protected void setCenter(String first, String second, RadioGroup.OnCheckedChangeListener l) {
        ToolbarViews.setCenter(view, first, second, l);
    }
}
