/*
 * Gson maps the reply onto list, one ListBean per matching user, by exact field names. Each item
 * has the nearby item's members minus area, km and isonline, plus cityid.
 */
package privenix.com.lookfriends.bean.one;

import java.util.List;

/**
 * data of the searchUrl reply.
 */
public class SearchBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Getters only, so values come from parsing alone.
     */
    public static class ListBean {
        private String sex;
        /**
         * Kept exactly as the reply gives it; nothing in this bean turns it into a name.
         */
        private String cityid;
        private String monolog;
        private String avatar;
        private String height;
        private String user_nicename;
        private String id;
        private String age;
        private String user_login;
        private String hello;

        public String getSex() {
            return sex;
        }

        public String getCityid() {
            return cityid;
        }

        public String getMonolog() {
            return monolog;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getHeight() {
            return height;
        }

        public String getUser_nicename() {
            return user_nicename;
        }

        public String getId() {
            return id;
        }

        public String getAge() {
            return age;
        }

        public String getUser_login() {
            return user_login;
        }

        public String getHello() {
            return hello;
        }
    }
}
