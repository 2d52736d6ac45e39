/*
 * Holds custom permission names as string constants in a nested permission class, so code refers
 * to them by field instead of literal.
 */
package privenix.com.lookfriends;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.hyphenate.chatuidemo.permission.C2D_MESSAGE";
    public static final String RECEIVE_MSG="com.yuntongxun.ecdemo.permission.RECEIVE_MSG";
    public static final String INCOMING_CALL="com.yuntongxun.ecdemo.permission.INCOMING_CALL";
    public static final String MIPUSH_RECEIVE="com.hyphenate.chatuidemo.permission.MIPUSH_RECEIVE";
  }
}
