// Stand-in for the AlertView library: AlertView, a dialog with a title, message, optional extra
// view and a list of buttons, shown as a centred alert or as an action sheet.
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Buttons are numbered destructive entries first, then the others, from 0; the cancel button
 * reports -1. Any button click dismisses the dialog, then tells the listener (if any).
 * Style.Alert is an android.app.AlertDialog whose content (message, extra view, buttons) is built
 * in code; Style.ActionSheet is an AlertDialog list at the bottom of the screen with the cancel
 * text as its negative button (extra views are shown only in the Alert style). setCancelable sets whether back and a tap outside close it
 * (default false); closing that way does not call the listener.
 */
public class AlertView {
    private static final int CANCELPOSITION = -1;

    public enum Style {
        ActionSheet, Alert
    }

    private final String title;
    private final String msg;
    private final String cancel;
    private final List<String> items = new ArrayList<>();
    private final Context context;
    private final Style style;
    private final OnItemClickListener listener;
    private final List<View> extViews = new ArrayList<>();
    private boolean cancelable;
    private AlertDialog dialog;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener listener) {
        this.title = title;
        this.msg = msg;
        this.cancel = cancel;
        if (destructive != null) {
            items.addAll(Arrays.asList(destructive));
        }
        if (others != null) {
            items.addAll(Arrays.asList(others));
        }
        this.context = context;
        this.style = style;
        this.listener = listener;
    }

    public AlertView addExtView(View view) {
        extViews.add(view);
        return this;
    }

    public AlertView setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
        }
        return this;
    }

    public void show() {
        if (dialog == null) {
            dialog = style == Style.ActionSheet ? buildActionSheet() : buildAlert();
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
        }
        dialog.show();
        if (style == Style.ActionSheet && dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private AlertDialog buildActionSheet() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                click(which);
            }
        });
        if (cancel != null) {
            builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    click(CANCELPOSITION);
                }
            });
        }
        return builder.create();
    }

    private AlertDialog buildAlert() {
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        if (msg != null) {
            TextView message = new TextView(context);
            message.setText(msg);
            message.setGravity(Gravity.CENTER);
            message.setPadding(pad, pad, pad, pad);
            box.addView(message);
        }
        for (View v : extViews) {
            box.addView(v);
        }
        for (int i = 0; i < items.size(); i++) {
            box.addView(button(items.get(i), i));
        }
        if (cancel != null) {
            box.addView(button(cancel, CANCELPOSITION));
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setView(scroll);
        return builder.create();
    }

    private Button button(String text, final int position) {
        Button b = new Button(context);
        b.setText(text);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(position);
            }
        });
        return b;
    }

    private void click(int position) {
        dismiss();
        if (listener != null) {
            listener.onItemClick(this, position);
        }
    }
}
