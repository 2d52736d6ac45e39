/*
 * A chat screen built on EaseChatFragment that stamps sender details onto messages before the base
 * class sends them. It logs the body of each incoming command message after the base class handles
 * it, and on every resume it sets the title from the hosting ChatActivity. The helper callbacks it
 * implements do nothing, or return false or null.
 */
package privenix.com.lookfriends.fragment;

import android.view.View;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.List;

import privenix.com.lookfriends.activity.three.ChatActivity;
import privenix.com.lookfriends.app.MyApplication;
import privenix.com.lookfriends.util.LogUtil;
import privenix.com.lookfriends.util.SharedPreferencesUtil;

/**
 * Adds the sender's stored name, avatar and own server id (uid) as attributes on every outgoing
 * message.
 */
public class MyEaseChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper {


    //send message
    @Override
    protected void sendMessage(EMMessage message) {
        // When the stored value is null a fixed literal is sent instead, so the attribute is
        // always set; the preference is read twice, once to test it and once to use it.
        if (SharedPreferencesUtil.getData(getContext(), "username", "u") == null){
            message.setAttribute("name","fasongwerw");
        } else {
            message.setAttribute("name", ((String)SharedPreferencesUtil.getData(getContext(), "username", "u")));
        }

        // Same null fallback for the avatar URL stored under "userlogo".
        if (SharedPreferencesUtil.getData(getContext(), "userlogo", "u") == null){
             message.setAttribute("headPicUrl","1231241234");
        } else {
            message.setAttribute("headPicUrl",((String)SharedPreferencesUtil.getData(getContext(), "userlogo", "u")));
        }

        message.setAttribute("uid", MyApplication.getUserId_2());
        // The base send runs last, so all three attributes are already on the message when it goes
        // out.
        super.sendMessage(message);
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {

    }

    @Override
    public void onEnterToChatDetails() {

    }

    @Override
    public void onAvatarClick(String username) {

    }

    @Override
    public void onAvatarLongClick(String username) {

    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {

    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        return false;
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return null;
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        // The base handling runs first; the body of each message is then logged one by one.
        super.onCmdMessageReceived(messages);
        for (int i = 0;i < messages.size();i++){
            LogUtil.showLog("messages","----------" + messages.get(i).getBody().toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast requires a ChatActivity host; because this runs on each resume, the title
        // follows whatever getChatTitle returns at that moment.
        titleBar.setTitle(((ChatActivity)getActivity()).getChatTitle());
    }

}
