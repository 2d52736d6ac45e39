/*
 * Gson fills list with one ListBean per visitor, holding only that visitor's avatar and id as
 * strings.
 */
package privenix.com.lookfriends.bean.three;

import java.util.List;

/**
 * data of the visitors reply.
 */
public class VisitorsBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String avatar;
        private String id;

        public String getAvatar() {
            return avatar;
        }

        public String getId() {
            return id;
        }
    }
}
