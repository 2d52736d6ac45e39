/*
 * Gson maps each field from the reply member of the same name, so the snake_case names must stay
 * as they are. Every scalar, counts and flags included, is kept as a String, and any parsing is
 * left to callers. photo is a list of small beans that hold only uploadfiles. config reuses
 * PerfectInfoBean.ConfigBean, so the user's tags parse with the same key and "0" mapping as the
 * catalogue.
 */
package privenix.com.lookfriends.bean.five;

import java.util.List;

import privenix.com.lookfriends.bean.PerfectInfoBean;

/**
 * data of the getuserinfo reply: one user's profile. config has the shape of the getprofile
 * catalogue, holding only the user's chosen tags.
 */
public class NetUserInfoBean {
    private String id;
    private String user_login;
    private String user_nicename;
    private String avatar;
    /**
     * Kept as the raw string from the reply, with no mapping to a boolean here.
     */
    private String isonline;
    private String follow;
    private String sex;
    private String age;
    private String height;
    private String job_text;
    private String income_text;
    private String cityid;
    private String weixin;
    private String qq;
    private String momo;
    private String monolog;
    private String location;
    private String roses;
    private String group;
    private List<PhotoBean> photo;
    /**
     * Null when the reply has no "config" member, and each of its lists can be null in the same
     * way.
     */
    private PerfectInfoBean.ConfigBean config;

    public String getId() {
        return id;
    }

    public String getUser_login() {
        return user_login;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIsonline() {
        return isonline;
    }

    public String getFollow() {
        return follow;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getHeight() {
        return height;
    }

    public String getJob_text() {
        return job_text;
    }

    public String getIncome_text() {
        return income_text;
    }

    public String getCityid() {
        return cityid;
    }

    public String getWeixin() {
        return weixin;
    }

    public String getQq() {
        return qq;
    }

    public String getMomo() {
        return momo;
    }

    public String getMonolog() {
        return monolog;
    }

    public String getLocation() {
        return location;
    }

    public String getRoses() {
        return roses;
    }

    public String getGroup() {
        return group;
    }

    public List<PhotoBean> getPhoto() {
        return photo;
    }

    public PerfectInfoBean.ConfigBean getConfig() {
        return config;
    }

    /**
     * Static nested, so Gson can create it on its own.
     */
    public static class PhotoBean {
        private String uploadfiles;

        public String getUploadfiles() {
            return uploadfiles;
        }
    }
}
