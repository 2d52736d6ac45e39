/*
 * Lets the user change the account password. The save button checks the two new-password fields
 * locally. net_password then posts the old and new passwords with the stored token and user id.
 * The server's message is shown for every reply, and only code "1" closes the screen.
 */
package privenix.com.lookfriends.activity.five.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import privenix.com.lookfriends.R;
import privenix.com.lookfriends.app.MyApplication;
import privenix.com.lookfriends.base.BaseActivity;
import privenix.com.lookfriends.base.OnClickListener;
import privenix.com.lookfriends.bean.BaseBean;
import privenix.com.lookfriends.callback.BaseCallBack;
import privenix.com.lookfriends.util.BaseURL;
import privenix.com.lookfriends.util.ToastUitl;

/**
 * 修改密码: old password, new password and its confirmation. The server checks the old one and
 * stores the new one; the screen closes when it accepts.
 */
public class ForgetPWDActivity extends BaseActivity {
    /**
     * Old password, new password, and its confirmation; only the last two are compared before
     * sending.
     */
    private EditText et_old_pwd, et_new_pwd, et_confirm_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        initView();
    }

    private void initView() {
        setToolbar(R.mipmap.back_white, "修改密码");
        et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_confirm_pwd = (EditText) findViewById(R.id.et_confirm_pwd);
        findViewById(R.id.btn_save).setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String newPwd = et_new_pwd.getText().toString();
                // Only the new password is checked for being empty. The old one is sent exactly as
                // typed, even when empty, and the server judges it.
                if (TextUtils.isEmpty(newPwd)) {
                    ToastUitl.showToast(ForgetPWDActivity.this, "请输入新密码");
                } else if (!newPwd.equals(et_confirm_pwd.getText().toString())) {
                    ToastUitl.showToast(ForgetPWDActivity.this, "两次输入的密码不一致");
                } else {
                    net_password(et_old_pwd.getText().toString(), newPwd);
                }
            }
        });
    }

    /**
     * Sends the two values as given, without the checks the click handler makes first.
     */
    public void net_password(String oldPwd, String newPwd) {
        RequestCall requestCall = OkHttpUtils
                .post()
                .url(BaseURL.password)
                .addParams("token", MyApplication.getTokenId())
                .addParams("user_id", MyApplication.getUserId_2())
                .addParams("old_pass", oldPwd)
                .addParams("new_pass", newPwd)
                .build();
        // The callback receives the reply as a BaseBean whose code and data are text.
        requestCall.execute(new BaseCallBack(this) {

            @Override
            public void onResponse(BaseBean response) {
                // The server's message is toasted on success and failure alike, so it is the
                // screen's only feedback on the outcome.
                ToastUitl.showToast(ForgetPWDActivity.this, response.getMessage());
                // Codes are compared as strings. Any code other than "1" keeps the form open with
                // its fields as typed.
                if (response.getCode().equals("1")) {
                    finish();
                }
            }

        });
    }
}
