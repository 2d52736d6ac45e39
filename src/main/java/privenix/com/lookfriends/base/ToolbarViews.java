/*
 * Static helpers that find the toolbar views by id under a given root and set their text, icons,
 * visibility and listeners. The helpers only make views visible, except setCenter, which hides the
 * title. The root must contain these ids.
 */
package privenix.com.lookfriends.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import privenix.com.lookfriends.R;

/**
 * Fills the views of include_toolbar found under a root view. Shared by BaseActivity and
 * BaseFragment.
 */
final class ToolbarViews {

    private ToolbarViews() {
    }

    /**
     * Also makes the title visible again after setCenter has hidden it.
     */
    static void setTitle(View root, String title) {
        TextView tv = (TextView) root.findViewById(R.id.tv_toolbar_title);
        tv.setText(title);
        tv.setVisibility(View.VISIBLE);
    }

    static void setLeft(View root, int icon, View.OnClickListener l) {
        ImageView iv = (ImageView) root.findViewById(R.id.iv_toolbar_left);
        iv.setImageResource(icon);
        iv.setVisibility(View.VISIBLE);
        iv.setOnClickListener(l);
    }

    static void setRight(View root, String text, int icon, View.OnClickListener l) {
        // Text and icon are handled separately. Passing both shows both with the same listener,
        // and passing "" with 0 changes nothing.
        if (!TextUtils.isEmpty(text)) {
            TextView tv = (TextView) root.findViewById(R.id.tv_toolbar_right);
            tv.setText(text);
            tv.setVisibility(View.VISIBLE);
            tv.setOnClickListener(l);
        }
        if (icon != 0) {
            ImageView iv = (ImageView) root.findViewById(R.id.iv_toolbar_right);
            iv.setImageResource(icon);
            iv.setVisibility(View.VISIBLE);
            iv.setOnClickListener(l);
        }
    }

    static void setCenter(View root, String first, String second, RadioGroup.OnCheckedChangeListener l) {
        // The title is set to GONE so the radio group takes its place in the toolbar.
        root.findViewById(R.id.tv_toolbar_title).setVisibility(View.GONE);
        RadioGroup rg = (RadioGroup) root.findViewById(R.id.rg_toolbar);
        ((RadioButton) root.findViewById(R.id.radioButton_01)).setText(first);
        ((RadioButton) root.findViewById(R.id.radioButton_03)).setText(second);
        rg.setVisibility(View.VISIBLE);
        rg.setOnCheckedChangeListener(l);
    }
}
