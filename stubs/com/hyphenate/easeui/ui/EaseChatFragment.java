// Stand-in for EaseUI's EaseChatFragment: a small one-to-one chat screen built in code (title bar, message
// list, input and send button) over the chat client; after each send it broadcasts "privenix.com.lookfriends".
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.FinalDbHelper2;
import com.hyphenate.easeui.utils.MessageBean2;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * A text-only one-to-one chat screen built in code: chatType is read but not used, and the
 * helper's bubble-click, bubble-long-click, extend-menu and chat-details callbacks are never
 * called, unlike EaseUI's fragment, which has a full input menu and calls them.
 */
public class EaseChatFragment extends Fragment implements EMMessageListener {

    /** Action of the broadcast sent after each message. */
    public static final String ACTION_MESSAGE_SENT = "privenix.com.lookfriends";

    protected EaseTitleBar titleBar;
    protected ListView listView;
    protected EditText inputView;
    protected Button sendButton;
    protected int chatType;
    /** The peer's hx id (argument "userId"). */
    protected String toChatUsername;

    private EaseChatFragmentHelper chatFragmentHelper;
    private final List<EMMessage> messages = new ArrayList<>();
    private MessageAdapter adapter;

    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    public EaseChatFragment() {
    }

    public void setChatFragmentListener(EaseChatFragmentHelper helper) {
        chatFragmentHelper = helper;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            chatType = args.getInt("chatType", 1);
            toChatUsername = args.getString("userId");
        }
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        titleBar = new EaseTitleBar(context);
        titleBar.setTitle(toChatUsername);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        listView = new ListView(context);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(context);
        inputBar.setOrientation(LinearLayout.HORIZONTAL);
        inputView = new EditText(context);
        inputBar.addView(inputView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(v -> {
            String text = inputView.getText().toString();
            if (text.trim().isEmpty()) {
                return;
            }
            inputView.setText("");
            sendMessage(EMMessage.createTxtSendMessage(text, toChatUsername));
        });
        inputBar.addView(sendButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(inputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        refreshList();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(this);
        refreshList();
    }

    @Override
    public void onPause() {
        EMClient.getInstance().chatManager().removeMessageListener(this);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        adapter = null;
        super.onDestroyView();
    }

    /**
     * Sets the helper's attributes, sends the message, shows it, then broadcasts the sender's VIP
     * type and the peer's online flag.
     */
    protected void sendMessage(EMMessage message) {
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        refreshList();
        Context context = getContext();
        if (context == null) {
            return;
        }
        // EaseUI's fragment sends no broadcast after a send; this one does, with two values read
        // from FinalDbHelper2.
        Intent intent = new Intent(ACTION_MESSAGE_SENT);
        intent.setPackage(context.getPackageName());
        intent.putExtra("isVIP", ownType(context));
        intent.putExtra("isOnline", peerOnline(context));
        context.sendBroadcast(intent);
    }

    /** The own cache row's type as text, "0" without a row. */
    private String ownType(Context context) {
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null) {
            return "0";
        }
        List<MessageBean2> rows = FinalDbHelper2.search(context, me);
        return rows.isEmpty() ? "0" : String.valueOf(rows.get(0).getType());
    }

    /** The peer cache row's online flag, "1" without a row. */
    private String peerOnline(Context context) {
        if (toChatUsername == null) {
            return "1";
        }
        List<MessageBean2> rows = FinalDbHelper2.search(context, toChatUsername);
        return rows.isEmpty() ? "1" : rows.get(0).getIsOnlien();
    }

    /** Reloads the list from the conversation; does nothing without a view. */
    protected void refreshList() {
        if (adapter == null) {
            return;
        }
        messages.clear();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        if (conversation != null) {
            messages.addAll(conversation.getAllMessages());
        }
        adapter.notifyDataSetChanged();
    }

    /** Called on the chat client's poll thread; a message from the peer refreshes the list on the UI thread. */
    @Override
    public void onMessageReceived(List<EMMessage> received) {
        for (EMMessage message : received) {
            if (message.getFrom() != null && message.getFrom().equals(toChatUsername)) {
                new Handler(Looper.getMainLooper()).post(this::refreshList);
                return;
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }

    /** One row per message: the sender's label (the peer's is tappable) and the text; own rows on the right. */
    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final EMMessage message = getItem(position);
            boolean own = !message.getFrom().equals(toChatUsername);
            Context context = parent.getContext();
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setGravity(own ? Gravity.END : Gravity.START);
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            TextView name = new TextView(context);
            TextView text = new TextView(context);
            if (own) {
                name.setText("我");
            } else {
                name.setText(message.getStringAttribute("name", message.getFrom()));
                // onAvatarClick fires on a tap of the sender label, because these rows have no
                // avatar image.
                name.setOnClickListener(v -> {
                    if (chatFragmentHelper != null) {
                        chatFragmentHelper.onAvatarClick(message.getFrom());
                    }
                });
            }
            text.setText(message.getBody().getMessage());
            row.addView(name);
            row.addView(text);
            return row;
        }
    }
}
