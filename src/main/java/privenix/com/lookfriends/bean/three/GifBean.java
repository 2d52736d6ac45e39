/*
 * Gson fills list with one ListBean per gift, reading gift_name, price and images by those exact
 * names.
 */
package privenix.com.lookfriends.bean.three;

import java.util.List;

/**
 * data of the getgift reply: the gift catalogue.
 */
public class GifBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String gift_name;
        /**
         * price stays a String, so any arithmetic needs parsing first.
         */
        private String price;
        private String images;

        public String getGift_name() {
            return gift_name;
        }

        public String getPrice() {
            return price;
        }

        public String getImages() {
            return images;
        }
    }
}
