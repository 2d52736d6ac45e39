/*
 * Gson fills list from the reply, one ListBean per ranked user. Field names match the reply
 * members exactly, so a renamed field is no longer read.
 */
package privenix.com.lookfriends.bean.four;

import java.util.List;

/**
 * data of the ranking reply.
 */
public class RankNetBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Has no setters, so its values are set only by Gson.
     */
    public static class ListBean {
        private String sex;
        private String age;
        private String cityid;
        private String gifts;
        private String avatar;
        private String user_nicename;
        /**
         * rank comes as a string, like gifts and age.
         */
        private String rank;
        private String id;

        public String getSex() {
            return sex;
        }

        public String getAge() {
            return age;
        }

        public String getCityid() {
            return cityid;
        }

        public String getGifts() {
            return gifts;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getUser_nicename() {
            return user_nicename;
        }

        public String getRank() {
            return rank;
        }

        public String getId() {
            return id;
        }
    }
}
