/*
 * Mutable holder with a getter and a setter per field and no logic; all seven fields are Strings
 * that stay null until set.
 */
package privenix.com.lookfriends.bean.two;

/**
 * One viewer row under a video.
 */
public class VideDetailBean {
    private String headUrl;
    private String age;
    /**
     * Held as a display string here, while the viewer items in VideoDetailBeanNet carry cityid
     * instead.
     */
    private String city;
    private String height;
    private String name;
    /**
     * Singular here, while the viewer items in VideoDetailBeanNet name their member roses.
     */
    private String rose;
    private String sex;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRose() {
        return rose;
    }

    public void setRose(String rose) {
        this.rose = rose;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
