// Stand-in for the Hyphenate chat SDK's EMMessage: a text message with String attributes.
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A text-only message: getType always answers TXT and attributes hold only Strings, whereas the
 * SDK's EMMessage also has image, voice, file and other types and stores int, boolean and JSON
 * attributes as well.
 */
public class EMMessage {

    public enum Type {
        TXT
    }

    private String from;
    private final String to;
    private final EMTextMessageBody body;
    private final boolean outgoing;
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private long msgId;
    private long msgTime;

    private EMMessage(String from, String to, String text, boolean outgoing) {
        this.from = from;
        this.to = to;
        this.body = new EMTextMessageBody(text);
        this.outgoing = outgoing;
        this.msgTime = System.currentTimeMillis();
    }

    public static EMMessage createTxtSendMessage(String content, String toUser) {
        return new EMMessage(EMClient.getInstance().getCurrentUser(), toUser, content, true);
    }

    /**
     * A message as the chat server lists it; it is outgoing when its sender is the user {@code me}.
     */
    static EMMessage fromJson(JSONObject o, String me) throws JSONException {
        String from = o.getString("from");
        EMMessage message = new EMMessage(from, o.getString("to"), o.getString("text"), from.equals(me));
        message.msgId = o.optLong("id");
        message.msgTime = o.optLong("time");
        JSONObject attrs = o.optJSONObject("attrs");
        if (attrs != null) {
            Iterator<String> keys = attrs.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                message.attributes.put(key, attrs.getString(key));
            }
        }
        return message;
    }

    public synchronized void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public synchronized String getStringAttribute(String key, String defaultValue) {
        String value = attributes.get(key);
        return value != null ? value : defaultValue;
    }

    synchronized String attributesJson() {
        return new JSONObject(attributes).toString();
    }

    public EMTextMessageBody getBody() {
        return body;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Type getType() {
        return Type.TXT;
    }

    public String getFrom() {
        return from;
    }

    void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    /**
     * The other party's id: the receiver of an outgoing message, the sender of an incoming one.
     */
    public String getUserName() {
        return outgoing ? to : from;
    }

    void setSent(long id, long time) {
        msgId = id;
        msgTime = time;
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + ", time:" + msgTime + ", body:" + body + "}";
    }
}
