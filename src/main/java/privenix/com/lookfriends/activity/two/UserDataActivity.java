/*
 * Shows the user profile layout under a 用户资料 toolbar whose back icon finishes the activity; no
 * user data is loaded or bound here.
 */
package privenix.com.lookfriends.activity.two;

import android.os.Bundle;
import android.view.View;

import privenix.com.lookfriends.R;
import privenix.com.lookfriends.base.BaseActivity;
import privenix.com.lookfriends.base.OnClickListener;

/*用户资料*/
public class UserDataActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_data);
        initView();
    }

    private void initView() {
        setToolbar("用户资料");
        setLeftView(R.mipmap.back_white, new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }
}
