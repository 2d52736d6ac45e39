package com.hyphenate.easeui.utils;

/**
 * Chat message row in friend.db (see FinalDbHelper), looked up by the hx username.
 */
public class MessageBean {
    private int id;
    private String username;
    private String message;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
