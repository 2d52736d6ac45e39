package privenix.com.lookfriends.bean.one;

/**
 * One cell of the recommend grid.
 */
public class RecommendBean {
    private String img_url;
    private String name;

    public String getImg_url() {
        return img_url;
    }

    public String getName() {
        return name;
    }
}
