// Stand-in for the Hyphenate chat SDK's EMChatManager: conversations kept in memory, sends through the chat server,
// and the registered message listeners.
package com.hyphenate.chat;

import android.util.Log;

import com.hyphenate.EMMessageListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private static final String TAG = "EMChatManager";

    private final EMClient client;
    private final Map<String, EMConversation> conversations = new ConcurrentHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /**
     * The conversations are loaded from the chat server's history at login and kept in memory,
     * so there is nothing more to load.
     */
    public void loadAllConversations() {
    }

    /**
     * The conversation with the other party {@code id}, or null when no message was exchanged.
     */
    public EMConversation getConversation(String id) {
        return id == null ? null : conversations.get(id);
    }

    public Map<String, EMConversation> getAllConversations() {
        return conversations;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Adds the message to the receiver's conversation and posts it to the chat server on a worker
     * thread. The attributes are taken as they are at this call.
     */
    public void sendMessage(final EMMessage message) {
        final String from = client.getCurrentUser();
        if (from == null) {
            Log.w(TAG, "not logged in, message not sent");
            return;
        }
        message.setFrom(from);
        final String attrs = message.attributesJson();
        append(message);
        client.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject answer = client.post("chat/send", "from", from, "to", message.getTo(),
                            "text", message.getBody().getMessage(), "attrs", attrs);
                    JSONObject data = answer.optJSONObject("data");
                    if (answer.optInt("code") == 1 && data != null) {
                        message.setSent(data.optLong("id"), data.optLong("time"));
                    } else {
                        Log.w(TAG, "send refused: " + answer.optString("msg"));
                    }
                } catch (Exception e) {
                    Log.w(TAG, "send failed", e);
                }
            }
        });
    }

    void append(EMMessage message) {
        String peer = message.getUserName();
        EMConversation conversation = conversations.get(peer);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(peer, conversation);
        }
        conversation.append(message);
    }

    /**
     * Called on the poll thread with a batch of new incoming messages.
     */
    void received(List<EMMessage> batch) {
        for (EMMessage message : batch) {
            append(message);
        }
        for (EMMessageListener listener : listeners) {
            try {
                listener.onMessageReceived(new ArrayList<>(batch));
            } catch (RuntimeException e) {
                Log.e(TAG, "message listener failed", e);
            }
        }
    }

    void removeAllListeners() {
        listeners.clear();
    }

    void clear() {
        conversations.clear();
    }
}
