/*
 * Gson fills list from the reply by exact member name.
 */
package privenix.com.lookfriends.bean.five;

import java.util.List;

/**
 * data of the photoListUrl reply: the user's album photos.
 */
public class AlbumBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Holds one photo's uploadfiles value and its photoid, both as strings.
     */
    public static class ListBean {
        private String uploadfiles;
        private String photoid;

        public String getUploadfiles() {
            return uploadfiles;
        }

        public String getPhotoid() {
            return photoid;
        }
    }
}
