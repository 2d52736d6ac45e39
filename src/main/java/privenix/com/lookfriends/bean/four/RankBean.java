/*
 * Mutable holder for one rankings row, with a getter and a setter per field so code can fill it
 * one field at a time; it has no parsing annotations and no logic.
 */
package privenix.com.lookfriends.bean.four;

/**
 * One row of the rankings.
 */
public class RankBean {
    /**
     * All eight fields are Strings and stay null until their setters run.
     */
    private String sex;
    private String age;
    private String city;
    private String praise;
    private String headUrl;
    private String name;
    /**
     * Held as text, so numeric use needs parsing first; in string order "10" sorts before "9".
     */
    private String rankNum;
    private String userId;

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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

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

    public String getRankNum() {
        return rankNum;
    }

    public void setRankNum(String rankNum) {
        this.rankNum = rankNum;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
