/*
 * Shows the reminder-settings layout under a back-arrow toolbar titled 提醒设置, and does nothing
 * else.
 */
package privenix.com.lookfriends.activity.five.setting;

import android.os.Bundle;

import privenix.com.lookfriends.R;
import privenix.com.lookfriends.base.BaseActivity;

public class NoticActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notic);
        initView();
    }
    private void initView(){
        setToolbar(R.mipmap.back_white,"提醒设置");
    }
}
