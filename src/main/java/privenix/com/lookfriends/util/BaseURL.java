/*
 * Builds every server route address as one string from a base that is read once, when the class is
 * initialised, from the lookfriends.server system property, falling back to a loopback base on
 * port 8088. Each constant is the base followed by a route name, so the base must end with a
 * slash. Setting the property after the class has loaded changes none of these values.
 */
package privenix.com.lookfriends.util;

/**
 * Server addresses. The base comes from the system property "lookfriends.server"; each route is
 * the base plus the constant's own name.
 */
public class BaseURL {
    /**
     * Because this is read during class initialisation, a test must set the property before
     * anything touches BaseURL, otherwise the default base stays for the whole class loader.
     */
    public static final String BASE = System.getProperty("lookfriends.server", "http://127.0.0.1:8088/");

    /**
     * With the default base this is the loopback base followed by "addfollow". The path is the
     * string literal, not the field name, so the server must serve these exact spellings.
     */
    public static final String addfollow = BASE + "addfollow";
    public static final String addphoto = BASE + "addphoto";
    public static final String addvisitor = BASE + "addvisitor";
    public static final String block = BASE + "block";
    public static final String cancle = BASE + "cancle";
    public static final String deletephoto = BASE + "deletephoto";
    public static final String feedback = BASE + "feedback";
    public static final String friendsprofile = BASE + "friendsprofile";
    public static final String getgift = BASE + "getgift";
    public static final String getprofile = BASE + "getprofile";
    public static final String getuserinfo = BASE + "getuserinfo";
    public static final String hello = BASE + "hello";
    public static final String loginUrl = BASE + "loginUrl";
    public static final String logoutUrl = BASE + "logoutUrl";
    public static final String nearby = BASE + "nearby";
    public static final String newsUrl = BASE + "newsUrl";
    public static final String photoListUrl = BASE + "photoListUrl";
    public static final String playvideoUrl = BASE + "playvideoUrl";
    public static final String pollphoto = BASE + "pollphoto";
    public static final String profile = BASE + "profile";
    public static final String ranking = BASE + "ranking";
    public static final String register = BASE + "register";
    public static final String report = BASE + "report";
    public static final String roseNum = BASE + "roseNum";
    public static final String searchUrl = BASE + "searchUrl";
    public static final String sendgift = BASE + "sendgift";
    public static final String sendmsg = BASE + "sendmsg";
    public static final String uservideo = BASE + "uservideo";
    public static final String visitors = BASE + "visitors";
    public static final String balance = BASE + "balance";
    public static final String password = BASE + "password";
}
