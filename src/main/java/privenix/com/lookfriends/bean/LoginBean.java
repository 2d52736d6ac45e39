/*
 * Read-only holder for the data object of the login reply. Field names match the reply's keys, and
 * only getters are exposed, so the values are set by code that fills the fields directly.
 */
package privenix.com.lookfriends.bean;

/**
 * data of the loginUrl reply.
 */
public class LoginBean {
    private String user_id;
    private String user_nicename;
    private String avatar;
    private String user_login;
    private String user_pass;
    private String user_rank;
    private String token;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUser_login() {
        return user_login;
    }

    public String getUser_pass() {
        return user_pass;
    }

    public String getUser_rank() {
        return user_rank;
    }

    public String getToken() {
        return token;
    }
}
