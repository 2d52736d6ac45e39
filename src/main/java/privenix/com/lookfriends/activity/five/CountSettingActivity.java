/*
 * Inflates activity_count_setting and sets a toolbar with the back icon and the title 基本资料;
 * nothing else is wired up.
 */
package privenix.com.lookfriends.activity.five;

import android.os.Bundle;

import privenix.com.lookfriends.R;
import privenix.com.lookfriends.base.BaseActivity;

public class CountSettingActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_count_setting);
        initView();
    }

    private void initView() {
        setToolbar(R.mipmap.back_white, "基本资料");
    }

}
