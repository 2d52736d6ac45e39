/*
 * Groups eleven package-private text fields describing a user profile, with no methods.
 */
package privenix.com.lookfriends.bean.five;

public class InfoBean {
    String sex,height,address,work,salary,headUrl,flower,name,age,declaration,userId;
}
