/*
 * Gson fills list with one ListBean per nearby user and matches fields to reply members by name,
 * so renaming a field stops it from being read. Items have getters only and hold every value, km
 * and isonline included, as a String.
 */
package privenix.com.lookfriends.bean.one;

import java.util.List;

/**
 * data of the nearby reply.
 */
public class NetNearbyBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String sex;
        private String area;
        private String monolog;
        private String avatar;
        private String height;
        private String user_nicename;
        /**
         * km stays text, so comparing distances needs parsing first; as strings, "10" sorts before
         * "9".
         */
        private String km;
        private String age;
        private String user_login;
        private String id;
        private String hello;
        /**
         * Lowercase isonline matches the reply member, while NearbyBean spells its field isOnline.
         */
        private String isonline;

        public String getSex() {
            return sex;
        }

        public String getArea() {
            return area;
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

        public String getKm() {
            return km;
        }

        public String getAge() {
            return age;
        }

        public String getUser_login() {
            return user_login;
        }

        public String getId() {
            return id;
        }

        public String getHello() {
            return hello;
        }

        public String getIsonline() {
            return isonline;
        }
    }
}
