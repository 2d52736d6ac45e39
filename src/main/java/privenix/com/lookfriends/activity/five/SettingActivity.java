/*
 * Settings screen: seven setting rows and a logout button all report to one click handler, which
 * opens a sub-screen, shows a dialog or toast, or starts logout. Logout posts the stored token and
 * user id to the logout endpoint. The local session is cleared only inside the response handler;
 * that handler then opens the login screen and finishes both the shared MainActivity instance,
 * when one is held, and this screen. initview must run after setContentView because it looks up
 * its views in the inflated activity_setting layout.
 */
package privenix.com.lookfriends.activity.five;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import privenix.com.lookfriends.R;
import privenix.com.lookfriends.activity.LoginActivity;
import privenix.com.lookfriends.activity.MainActivity;
import privenix.com.lookfriends.activity.five.setting.ForgetPWDActivity;
import privenix.com.lookfriends.activity.five.setting.NoticActivity;
import privenix.com.lookfriends.activity.five.setting.PrivacyActivity;
import privenix.com.lookfriends.activity.five.setting.QustionActivity;
import privenix.com.lookfriends.app.MyApplication;
import privenix.com.lookfriends.base.BaseActivity;
import privenix.com.lookfriends.bean.BaseBean;
import privenix.com.lookfriends.callback.BaseCallBack;
import privenix.com.lookfriends.util.BaseURL;
import privenix.com.lookfriends.util.SharedPreferencesUtil;
import privenix.com.lookfriends.util.ToastUitl;

/**
 * Each field holds one tappable row of the settings layout; all of them are filled in initview and
 * then only used as click sources.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout ll_setting_01;
    private LinearLayout ll_setting_02;
    private LinearLayout ll_setting_03;
    private LinearLayout ll_setting_04;
    private LinearLayout ll_setting_05;
    private LinearLayout ll_setting_06;
    private LinearLayout ll_setting_07;
    private Button btn_out;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initview();

    }

    /**
     * Finds each row by id and registers this activity as its listener, so every tap ends in
     * onClick below; an id missing from activity_setting would make findViewById return null and
     * the following setOnClickListener call throw.
     */
    private void initview(){
        setToolbar(R.mipmap.back_white,"设置");
        ll_setting_01= (LinearLayout) findViewById(R.id.ll_setting_01);
        ll_setting_02= (LinearLayout) findViewById(R.id.ll_setting_02);
        ll_setting_03= (LinearLayout) findViewById(R.id.ll_setting_03);
        ll_setting_04= (LinearLayout) findViewById(R.id.ll_setting_04);
        ll_setting_05= (LinearLayout) findViewById(R.id.ll_setting_05);
        ll_setting_06= (LinearLayout) findViewById(R.id.ll_setting_06);
        ll_setting_07= (LinearLayout) findViewById(R.id.ll_setting_07);
        ll_setting_01.setOnClickListener(this);
        ll_setting_02.setOnClickListener(this);
        ll_setting_03.setOnClickListener(this);
        ll_setting_04.setOnClickListener(this);
        ll_setting_05.setOnClickListener(this);
        ll_setting_06.setOnClickListener(this);
        ll_setting_07.setOnClickListener(this);
        btn_out= (Button) findViewById(R.id.btn_out);
        btn_out.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the tapped view's id. Rows 01 to 04 each open one sub-screen, and rows 06
        // and 07 only show a fixed toast, with no network or location call made here.
        switch (view.getId()){
            case R.id.ll_setting_01:
                startActivity(new Intent(SettingActivity.this,ForgetPWDActivity.class));
                break;
            case R.id.ll_setting_02:
                startActivity(new Intent(SettingActivity.this,PrivacyActivity.class));
                break;
            case R.id.ll_setting_03:
                startActivity(new Intent(SettingActivity.this,QustionActivity.class));
                break;
            case R.id.ll_setting_04:
                startActivity(new Intent(SettingActivity.this,NoticActivity.class));
                break;
            case R.id.ll_setting_05:
                String[] items = new String[] { "取消", "确定" };
                // Two-button alert: the listener's position is the index into items, so 0 is 取消
                // and 1 is 确定.
                new AlertView("提示", "是否清理消息和系统缓存？", null, items, null, SettingActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                    }
                }).setCancelable(true).show();
                break;
            case R.id.ll_setting_06:
                ToastUitl.showToast(SettingActivity.this,"更新定位成功");
                break;
            case R.id.ll_setting_07:
                ToastUitl.showToast(SettingActivity.this,"您已经是最新版本");
                break;
            case R.id.btn_out:
                // Logout goes through the server first rather than clearing local data directly.
                net_out();
                break;
            default:
                break;
        }
    }
    /*退出登录*/
    public void net_out(){
        // POST to the logout URL carrying the session token and the user id that MyApplication
        // holds.
        RequestCall requestCall= OkHttpUtils
                .post()
                .url(BaseURL.logoutUrl)
                .addParams("token",MyApplication.getTokenId())
                .addParams("user_id",MyApplication.getUserId_2())
                .build()   ;
        // The local session is left intact while the request is in flight and is changed only
        // inside onResponse.
        requestCall.execute(new BaseCallBack(this){

            @Override
            public void onResponse(BaseBean response) {
                // Overwrites token and userId with empty strings rather than removing the keys, so
                // later reads of these keys get an empty value.
                SharedPreferencesUtil.saveData(SettingActivity.this,"token","");
                SharedPreferencesUtil.saveData(SettingActivity.this, "userId", "");
                startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                // MainActivity keeps a static reference to its live instance; finishing it keeps
                // Back from returning from the login page to the logged-in main screen.
                if (MainActivity.mainActivity != null) {
                    MainActivity.mainActivity.finish();
                }
                // Closes the settings screen last, after the login screen has been started.
                finish();
            }


        });
    }

}
