/*
 * Plain holder whose setters let code build one tag per entry and change whether it is selected.
 */
package privenix.com.lookfriends.bean.five;

/**
 * One friend-finding tag; isSelect is "1" when chosen.
 */
public class AddFriendsBean {
    private String text;
    private String key;
    /**
     * A String rather than a boolean, and null until set.
     */
    private String isSelect;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }
}
