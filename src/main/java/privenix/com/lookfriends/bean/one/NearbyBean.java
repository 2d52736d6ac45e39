/*
 * Mutable holder with a getter and a setter per field and no logic. All 13 fields are Strings, and
 * any field whose setter never runs stays null, so callers reading it must allow for that. Its
 * camelCase names, such as headUrl and isOnline, differ from the snake_case members of the reply
 * beans.
 */
package privenix.com.lookfriends.bean.one;

/**
 * One cell of the home grid (nearby people, posts or search results).
 */
public class NearbyBean {
    /**
     * Held as text; nothing here checks it.
     */
    private String headUrl;
    private String name;
    private String nearby;
    private String sex;
    private String age;
    private String height;
    private String address;
    private String content;
    private String hello;
    /**
     * Three separate identifiers are kept: userlogin, hxId and userId. None is derived from
     * another here, so each must be set on its own.
     */
    private String userlogin;
    private String hxId;
    private String userId;
    /**
     * A String, not a boolean, so its meaning rests on the value callers store.
     */
    private String isOnline;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNearby() {
        return nearby;
    }

    public void setNearby(String nearby) {
        this.nearby = nearby;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHello() {
        return hello;
    }

    public void setHello(String hello) {
        this.hello = hello;
    }

    public String getUserlogin() {
        return userlogin;
    }

    public void setUserlogin(String userlogin) {
        this.userlogin = userlogin;
    }

    public String getHxId() {
        return hxId;
    }

    public void setHxId(String hxId) {
        this.hxId = hxId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }
}
