package privenix.com.lookfriends.bean;

/**
 * data of the register reply.
 */
public class RegiterBean {
    private String user_id;

    public String getUser_id() {
        return user_id;
    }
}
