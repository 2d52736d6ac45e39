// Stand-in for the Hyphenate chat SDK's EMConversation: the in-memory messages exchanged with one other party.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation() {
    }

    /**
     * A copy of every message sent and received, oldest first.
     */
    public List<EMMessage> getAllMessages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    void append(EMMessage message) {
        synchronized (messages) {
            messages.add(message);
        }
    }
}
