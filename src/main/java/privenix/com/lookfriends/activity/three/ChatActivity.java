/*
 * One-to-one chat host. It loads the chat SDK's conversations, copies this chat's messages into a
 * static map, embeds MyEaseChatFragment with the launch extras, and inserts or overwrites the
 * peer's name, avatar, uid and online flag in the local FinalDbHelper2 table, keyed by the userId
 * extra, which is also the conversation id. A receiver registered in onCreate and unregistered in
 * onDestroy reacts to broadcasts by showing a VIP prompt or posting a default message to the
 * server. Tapping the flower row gifts roses after checking the cached rose count, and a
 * successful gift writes the server's new count back to the same table.
 */
package privenix.com.lookfriends.activity.three;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.FinalDbHelper2;
import com.hyphenate.easeui.utils.MessageBean2;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.HashMap;
import java.util.List;

import privenix.com.lookfriends.R;
import privenix.com.lookfriends.activity.five.MyInfoActivity;
import privenix.com.lookfriends.activity.two.PayServiceActivity;
import privenix.com.lookfriends.activity.two.VIPActivity;
import privenix.com.lookfriends.app.MyApplication;
import privenix.com.lookfriends.base.BaseActivity;
import privenix.com.lookfriends.base.OnClickListener;
import privenix.com.lookfriends.bean.BaseBean;
import privenix.com.lookfriends.callback.BaseCallBack;
import privenix.com.lookfriends.fragment.MyEaseChatFragment;
import privenix.com.lookfriends.fragment.ThreeFragment;
import privenix.com.lookfriends.util.BaseURL;
import privenix.com.lookfriends.util.LogUtil;
import privenix.com.lookfriends.util.SharedPreferencesUtil;
import privenix.com.lookfriends.util.ToastUitl;

import okhttp3.Request;

public class ChatActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so it outlives a single ChatActivity and keeps entries across chats. It is keyed by
     * getUserName(), so a later message with the same key replaces the earlier one and the map
     * holds at most one message per key.
     */
    public static HashMap<String, EMMessage> messageList = new HashMap<>();

    public MyEaseChatFragment chatFragment;
    /**
     * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
     */
    Receiver receiver;
    private Context mContext;
    private LinearLayout ln_flowers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        mContext = this;
        // Loads conversations into the SDK's memory before getDBMessage asks for this chat's
        // conversation, so its history can be found.
        EMClient.getInstance().chatManager().loadAllConversations();
        getDBMessage();
        initView();
        // The receiver only hears intents whose action is exactly this string, so the sender must
        // broadcast with the same action.
        IntentFilter intentFilter = new IntentFilter("privenix.com.lookfriends");

        receiver = new Receiver();

        // Not exported where the system allows it (API 33 on), so only this app's own broadcast,
        // sent after each chat message, reaches the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Builds the chat fragment, hooks up the flower row, and records peer details from the launch
     * intent in the local table.
     */
    private void initView() {

        chatFragment = new MyEaseChatFragment();
        ln_flowers = (LinearLayout) findViewById(R.id.ln_flowers);
        ln_flowers.setOnClickListener(this);
        // The fragment gets the whole launch bundle, so it sees the same userId and other extras
        // this activity reads.
        chatFragment.setArguments(getIntent().getExtras());

        // commit() is asynchronous, so the fragment is attached later, not at this line.
        getSupportFragmentManager().beginTransaction().add(R.id.activity_chat, chatFragment).commit();

        // Peer data is written only when both username and userlogo extras are present. The row
        // key is the userId extra, while setUserId takes the separate uid extra.
        if (getIntent().getStringExtra("username") != null && getIntent().getStringExtra("userlogo") != null) {
            List<MessageBean2> mDatas = FinalDbHelper2.search(mContext, getIntent().getExtras().getString("userId"));

            // Inserts when no row exists for this chat id; otherwise it builds a fresh bean and
            // passes it to updateDB. Both branches set the same five fields, so the new bean
            // carries nothing else from the stored row.
            if (mDatas.size() == 0) {
                //保存数据结构无ID的情况下
                MessageBean2 messageBean = new MessageBean2();
                messageBean.setName(getIntent().getStringExtra("username"));
                messageBean.setHeadUrl(getIntent().getStringExtra("userlogo"));
                messageBean.setUserId(getIntent().getStringExtra("uid"));
                messageBean.setIsOnlien(getIntent().getStringExtra("isOnline"));
                messageBean.setUsername(getIntent().getExtras().getString("userId"));
                FinalDbHelper2.saveDB(mContext, messageBean);
            } else {
                MessageBean2 messageBean = new MessageBean2();
                messageBean.setName(getIntent().getStringExtra("username"));
                messageBean.setHeadUrl(getIntent().getStringExtra("userlogo"));
                messageBean.setUserId(getIntent().getStringExtra("uid"));
                messageBean.setIsOnlien(getIntent().getStringExtra("isOnline"));
                messageBean.setUsername(getIntent().getExtras().getString("userId"));
                FinalDbHelper2.updateDB(mContext, getIntent().getExtras().getString("userId"), messageBean);
            }
        }

        chatFragment.setChatFragmentListener(new EaseChatFragment.EaseChatFragmentHelper() {
            /**
             * 设置消息扩展属性
             */
            @Override
            public void onSetMessageAttributes(EMMessage message) {
            }

            @Override
            public void onEnterToChatDetails() {
                // enter to chat group detail or chat single detail
            }

            @Override
            public void onAvatarClick(String username) {
                //这里采用的是数据表里的userid
                if (FinalDbHelper2.search(ChatActivity.this, username).size() > 0) {
                    MessageBean2 mb = FinalDbHelper2.search(ChatActivity.this, username).get(0);
                    Intent intent = new Intent(ChatActivity.this, MyInfoActivity.class);
                    intent.putExtra("userId", mb.getUserId());
                    startActivity(intent);
                } else {
                    startActivity(new Intent(ChatActivity.this, MyInfoActivity.class));
                }
            }

            @Override
            public void onAvatarLongClick(String username) {
            }

            @Override
            public boolean onMessageBubbleClick(EMMessage message) {
                // 消息框点击事件，demo这里不做覆盖，如需覆盖，return true
                return false;
            }

            @Override
            public void onMessageBubbleLongClick(EMMessage message) {
            }

            @Override
            public boolean onExtendMenuItemClick(int itemId, View view) {
                // Returning false reports the extend-menu click as not handled here.
                return false;
            }

            @Override
            public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
                // Returning null supplies no custom chat-row provider to the fragment.
                return null;
            }
        });
    }

    /*获取标题*/
    public String getChatTitle() {
        // Returns the stored name of the first row for this chat id, or null when the table has no
        // row, so callers must cope with a null title.
        String name = null;
        List<MessageBean2> mDatas2 = FinalDbHelper2.search(mContext, getIntent().getExtras().getString("userId"));

        if (mDatas2.size() != 0) {
            name = mDatas2.get(0).getName();
        }

        return name;
    }

    public void getDBMessage() {

        LogUtil.showLog("groupId---" + getIntent().getStringExtra("GroupId"));
        // getExtras() is null for a launch without extras, so this activity must be started with a
        // bundle holding userId.
        Bundle bundle = getIntent().getExtras();
        LogUtil.showLog("groupId---bundle---" + bundle.getString("userId"));
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(bundle.getString("userId"));
        // getConversation can return null when no conversation exists for the id, for example on a
        // first chat; the static map is then left as it was.
        if (conversation != null) {
            List<EMMessage> emMessageList = conversation.getAllMessages();
            LogUtil.showLog("message--)))----"+conversation.getAllMessages().size());
            // Every message in the conversation is written into the static map, with later ones
            // replacing earlier ones under the same key.
            for (EMMessage message : emMessageList) {
                messageList.put(message.getUserName(), message);
                LogUtil.showLog("message---" + message.getStringAttribute("headPicUrl", ""));
            }
        }

    }

    /*发送消息*/
    public void net_msg(final String toUID, final String content) {
        // Posts a text message record to the server for the current user, addressed to toUID.
        LogUtil.showLog("toMsg", "user_id" + MyApplication.getUserId_2() + "----to_user_id--" + toUID);
        RequestCall requestCall = OkHttpUtils
                .post()
                .url(BaseURL.sendmsg)
                .addParams("token", MyApplication.getTokenId())
                .addParams("user_id", MyApplication.getUserId_2())
                .addParams("to_user_id", toUID)
                .addParams("content", content)
                .build();
        requestCall.execute(new BaseCallBack(ChatActivity.this) {

            @Override
            public void onBefore(Request request) {



            }

            @Override
            public void onAfter() {

            }


            @Override
            public void onResponse(BaseBean response) {
                if (response.getCode().equals("1")) {

                }

            }

        });
    }

    //自定义对话框

    private void showDialog_Layout(Context context) {
        // Inflates chat_item_dialog into an AlertDialog. The positive button sets the activity
        // title to the typed text and the negative button sets it to an empty string; both buttons
        // are given empty labels.
        LayoutInflater inflater = LayoutInflater.from(ChatActivity.this);
        View textEntryView = inflater.inflate(R.layout.chat_item_dialog, null);
        final EditText edtInput = (EditText) textEntryView.findViewById(R.id.edtInput);
        // 先得到构造器
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // 设置提示框的属性
        builder.setCancelable(true);
        builder.setTitle("");//设置提示框的标题
        builder.setView(textEntryView);
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                setTitle(edtInput.getText());
            }
        });
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                setTitle("");
            }
        });

        Button button2 = (Button) textEntryView.findViewById(R.id.button2);
        button2.setOnClickListener(new OnClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
            }
        });
        final LinearLayout ll_select_01 = (LinearLayout) textEntryView.findViewById(R.id.ll_select_01);
        final LinearLayout ll_select_02 = (LinearLayout) textEntryView.findViewById(R.id.ll_select_02);
        // ll_select_01 and ll_select_02 work as a pair: a tap gives the tapped one the ic_dilog_3
        // background and the other one ic_dilog4, so after any tap exactly one of them looks
        // chosen.
        ll_select_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_select_01.setBackgroundResource(R.mipmap.ic_dilog_3);
                ll_select_02.setBackgroundResource(R.mipmap.ic_dilog4);
            }
        });
        ll_select_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_select_02.setBackgroundResource(R.mipmap.ic_dilog_3);
                ll_select_01.setBackgroundResource(R.mipmap.ic_dilog4);
            }
        });
        final LinearLayout ll_select_03 = (LinearLayout) textEntryView.findViewById(R.id.ll_select_03);
        final LinearLayout ll_select_04 = (LinearLayout) textEntryView.findViewById(R.id.ll_select_04);
        // Same pairing for ll_select_03 and ll_select_04, using ic_dilog1 for the tapped row and
        // ic_dilog2 for the other.
        ll_select_03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_select_03.setBackgroundResource(R.mipmap.ic_dilog1);
                ll_select_04.setBackgroundResource(R.mipmap.ic_dilog2);
            }
        });
        ll_select_04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_select_04.setBackgroundResource(R.mipmap.ic_dilog1);
                ll_select_03.setBackgroundResource(R.mipmap.ic_dilog2);
            }
        });

        // show() both creates the dialog from the builder and displays it.
        builder.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ln_flowers: //送花
                // The current user's own chat id comes from preferences and is "11" when none is
                // saved. The rose count is then read from that user's row in the same table that
                // holds chat peers.
                String hxID = (String) SharedPreferencesUtil.getData(this, "myHxId", "11");
                List<MessageBean2> messageBeanDB = FinalDbHelper2.search(ChatActivity.this, hxID);
                // No row, a null first row, or a count of zero or less opens PayServiceActivity.
                // For example, a stored count of 0 goes to the purchase screen, while 3 shows the
                // confirm dialog quoting 3.
                if(messageBeanDB.isEmpty()||messageBeanDB.get(0)==null||messageBeanDB.get(0).getRoseNum()<=0){
                    Intent mIntent =new Intent(ChatActivity.this,PayServiceActivity.class);
                    startActivity(mIntent);
                }else{
                    String[] items = new String[]{"取消", "确定"};
                    new AlertView("提示", "当前玫瑰数量为"+ messageBeanDB.get(0).getRoseNum() + ",确定赠送玫瑰", null, items, null, ChatActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // Only 确定 (position 1) sends the gift, and the amount sent is the
                            // fixed string "10", whatever count the dialog showed.
                            if (position == 1) {
                                net_Consumption("10");
                            }
                        }
                    }).setCancelable(true).show();
                }
                break;

            default:
                break;
        }
    }
    /*消费*/
    public void net_Consumption(String number) {
        // Posts the gift to the rose endpoint, addressing the recipient by the uid extra, not by
        // the chat id held in userId.
        RequestCall requestCall = OkHttpUtils
                .post()
                .url(BaseURL.roseNum)
                .addParams("token", MyApplication.getTokenId())
                .addParams("user_id", MyApplication.getUserId_2())
                .addParams("to_uid", getIntent().getStringExtra("uid"))
                .addParams("amount", number)
                .build();
        requestCall.execute(new BaseCallBack(ChatActivity.this) {

            @Override
            public void onResponse(BaseBean response) {
                // On code "1" the server's data field is taken as the new rose count;
                // Integer.parseInt throws NumberFormatException if that field is null or not a
                // plain integer.
                if (response.getCode().equals("1")) {
                    ToastUitl.showToast(ChatActivity.this,"赠送成功");

                    String hxID = (String) SharedPreferencesUtil.getData(ChatActivity.this, "myHxId", "11");
                    List<MessageBean2> messageBeanDB = FinalDbHelper2.search(ChatActivity.this, hxID);
                    // Creates the current user's row when it is missing, otherwise updates the
                    // first match, so the next flower tap reads the server's count.
                    if(messageBeanDB.size()==0){
                        //保存数据
                        MessageBean2 bean = new MessageBean2();
                        bean.setUsername(hxID);
                        bean.setRoseNum(Integer.parseInt(response.getData()));
                        FinalDbHelper2.saveDB(ChatActivity.this, bean);
                    }else{
                        MessageBean2 bean = messageBeanDB.get(0);
                        bean.setRoseNum(Integer.parseInt(response.getData()));
                        FinalDbHelper2.updateDB(ChatActivity.this,hxID,bean);
                    }
                }
            }

        });
    }
    /**
     * Refreshes ThreeFragment only while its static context is set. The receiver is then
     * unregistered before super.onDestroy, so broadcasts stop reaching this activity as it goes
     * away.
     */
    @Override protected void onDestroy() {
        if (ThreeFragment.context != null) {
            ThreeFragment.reFlashData();

        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * Inner, non-static class, so it can use this activity to show dialogs, start screens and call
     * net_msg.
     */
    public class Receiver extends BroadcastReceiver {

        @Override public void onReceive(Context context, Intent intent) {
            // A broadcast with isVIP "0" is checked first: it shows a VIP prompt where 确定
            // (position 1) opens VIPActivity, and no message is posted in that case.
            if (intent.getStringExtra("isVIP") != null && "0".equals(intent.getStringExtra("isVIP"))) {
                String[] items = new String[]{"取消", "确定"};
                new AlertView("提示", "您不是VIP会员，请先充值VIP会员", null, items, null, ChatActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 1) {
                            Intent intent = new Intent(ChatActivity.this, VIPActivity.class);
                            startActivity(intent);
                        }
                    }
                }).setCancelable(true).show();

            } else if (intent.getStringExtra("isOnline") != null && "0".equals(intent.getStringExtra("isOnline")) || "0".equals(ChatActivity.this.getIntent().getStringExtra("isOnline"))) {
                // Reached when isVIP is not "0" and either the broadcast carries isOnline "0" or
                // this activity was launched with isOnline "0". Because && binds tighter than ||,
                // the launch-extra check alone is enough. It posts the fixed text 默认消息 to the chat
                // id in the userId extra.
                net_msg(getIntent().getExtras().getString("userId"), "默认消息");
            }
        }
    }
}
