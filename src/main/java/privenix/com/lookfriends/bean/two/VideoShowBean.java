/*
 * Mutable holder with a getter and a setter per field; all four fields are Strings that start
 * null.
 */
package privenix.com.lookfriends.bean.two;

/**
 * One cell of a user's video grid.
 */
public class VideoShowBean {
    private String headUrl;
    private String id;
    private String rose;
    /**
     * The accessors are getpNum and setpNum, with a lowercase p that follows the field name as
     * written.
     */
    private String pNum;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRose() {
        return rose;
    }

    public void setRose(String rose) {
        this.rose = rose;
    }

    public String getpNum() {
        return pNum;
    }

    public void setpNum(String pNum) {
        this.pNum = pNum;
    }
}
