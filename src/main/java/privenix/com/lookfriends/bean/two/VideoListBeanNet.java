/*
 * Gson fills list with one ListBean per video, holding its avatar, id, roses and views as strings
 * read by exact member name.
 */
package privenix.com.lookfriends.bean.two;

import java.util.List;

/**
 * data of the uservideo reply: one user's videos.
 */
public class VideoListBeanNet {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String avatar;
        private String id;
        /**
         * roses and views are text, so any arithmetic needs parsing first.
         */
        private String roses;
        private String views;

        public String getAvatar() {
            return avatar;
        }

        public String getId() {
            return id;
        }

        public String getRoses() {
            return roses;
        }

        public String getViews() {
            return views;
        }
    }
}
