// Stand-in for EaseUI's EaseTitleBar: a bar showing the chat's title.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Only a centred title, whereas EaseUI's title bar also has left and right image buttons.
 */
public class EaseTitleBar extends LinearLayout {

    private final TextView titleView;

    public EaseTitleBar(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.DKGRAY);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(titleView);
    }

    /**
     * Shows {@code title}; null shows an empty title.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }
}
