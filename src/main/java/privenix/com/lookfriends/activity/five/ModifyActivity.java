/*
 * A menu screen in the profile area. After the layout is set, initView adds a toolbar that closes
 * the screen and two rows that each open another screen. Both row listeners ignore a repeat tap
 * within a second.
 */
package privenix.com.lookfriends.activity.five;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import privenix.com.lookfriends.R;
import privenix.com.lookfriends.base.BaseActivity;
import privenix.com.lookfriends.base.OnClickListener;

/**
 * 修改资料: one row to the basic profile form and one to the account settings.
 */
public class ModifyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify);
        initView();
    }

    private void initView() {
        // The back icon finishes this screen, and the text is the toolbar title.
        setToolbar(R.mipmap.back_white, "修改资料");
        findViewById(R.id.ll_base_info).setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Starts the form without finishing this screen, so pressing back returns here.
                startActivity(new Intent(ModifyActivity.this, BaseInfoActivity.class));
            }
        });
        findViewById(R.id.ll_count_setting).setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(ModifyActivity.this, CountSettingActivity.class));
            }
        });
    }
}
