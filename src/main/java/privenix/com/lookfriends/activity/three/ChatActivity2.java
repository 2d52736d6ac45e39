/*
 * Shows the video-show chat screen, where a message button opens an input dialog, the flowers area
 * opens GiftActivity and the toolbar's back icon finishes the activity. onCreate has to call
 * setContentView before iniview, because iniview finds every view by id in that layout.
 */
package privenix.com.lookfriends.activity.three;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import privenix.com.lookfriends.R;
import privenix.com.lookfriends.base.BaseActivity;
import privenix.com.lookfriends.base.OnClickListener;

//视频秀聊天界面
public class ChatActivity2 extends BaseActivity implements View.OnClickListener {

    /**
     * Tapping this area is routed to the activity's own onClick, which opens the gift store.
     */
    private LinearLayout ln_flowers;
    private Button MsgBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat2);
        iniview();

    }

    /**
     * The two views use different listeners: MsgBtn uses the inner ClickEvent, and ln_flowers uses
     * the activity itself, so the activity's onClick switch only ever sees ln_flowers.
     */
    private void iniview() {
        MsgBtn=(Button) findViewById(R.id.MsgBtn);
        MsgBtn.setOnClickListener(new ClickEvent());
        ln_flowers = (LinearLayout) findViewById(R.id.ln_flowers);
        ln_flowers.setOnClickListener(this);
        setToolbar("视频秀");
        setLeftView(R.mipmap.back_white, new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only ln_flowers is matched; a click from any other view id does nothing.
        switch (view.getId()) {
            case R.id.ln_flowers:
                    startActivity(new Intent(this,GiftActivity.class));
                    break;
        }

    }

    /**
     * An inner, non-static class, so it can reach ChatActivity2.this and call the activity's
     * setTitle from the dialog buttons.
     */
    class ClickEvent implements View.OnClickListener {
        public void onClick(View v) {
            showDialog_Layout(ChatActivity2.this);
        }

        /**
         * setCancelable(false) means back or an outside touch won't dismiss the dialog, so the
         * user has to press one of its two buttons. Confirm writes the typed text to the title,
         * and cancel sets the title to an empty string.
         */
        private void showDialog_Layout(Context context) {
            /* @setView 装入一个EditView
             */
            View textEntryView = LayoutInflater.from(ChatActivity2.this).inflate(R.layout.chat_item_dialog, null);
            final EditText edtInput = (EditText) textEntryView.findViewById(R.id.edtInput);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            builder.setTitle("");
            builder.setView(textEntryView);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // getText returns an Editable, which is a CharSequence, so the
                    // setTitle(CharSequence) overload receives the current text.
                    setTitle(edtInput.getText() );
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    setTitle("");
                }
            });
            builder.show();
        }
    }
}
