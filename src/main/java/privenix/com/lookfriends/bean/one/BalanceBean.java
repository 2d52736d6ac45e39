/*
 * Holds an account's money and roses amounts as text, with plain getters and setters; nothing here
 * parses or checks the values.
 */
package privenix.com.lookfriends.bean.one;

public class BalanceBean {
    private String money;
    private String roses;

    public String getRoses() {
        return roses;
    }

    public void setRoses(String roses) {
        this.roses = roses;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
