package privenix.com.lookfriends.bean.four;

/**
 * One album row: image, owner's head image and name.
 */
public class AlbumBean {
    private String imgUrl;
    private String headUrl;
    private String name;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getName() {
        return name;
    }
}
