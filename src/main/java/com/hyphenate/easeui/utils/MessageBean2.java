package com.hyphenate.easeui.utils;

/**
 * Cached user row in friend.db, one per hx username (see FinalDbHelper2). Peer rows hold name,
 * head image, server id and online state; the own row holds type (membership) and roseNum.
 * type and roseNum are Integer so that an update with a fresh bean (where they are null) leaves
 * the stored values alone; their getters read null as 0.
 */
public class MessageBean2 {
    private int id;
    private String name;
    private String headUrl;
    private String username;
    private String userId;
    private String isOnlien;
    private Integer type;
    private Integer roseNum;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsOnlien() {
        return isOnlien;
    }

    public void setIsOnlien(String isOnlien) {
        this.isOnlien = isOnlien;
    }

    public int getType() {
        return type == null ? 0 : type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRoseNum() {
        return roseNum == null ? 0 : roseNum;
    }

    public void setRoseNum(int roseNum) {
        this.roseNum = roseNum;
    }
}
