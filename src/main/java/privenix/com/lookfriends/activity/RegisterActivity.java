/*
 * Shows a sign-up screen with two text fields and a next button; pressing the button posts the two
 * field values, with sex fixed at "1", to the register endpoint. On a response whose code is "1",
 * the data JSON is parsed into RegiterBean, its user id is stored in shared preferences under
 * "userId", and the screen closes. A static field exposes the live instance to other code until
 * that instance is destroyed.
 */
package privenix.com.lookfriends.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import privenix.com.lookfriends.R;
import privenix.com.lookfriends.base.BaseActivity;
import privenix.com.lookfriends.bean.BaseBean;
import privenix.com.lookfriends.bean.RegiterBean;
import privenix.com.lookfriends.callback.BaseCallBack;
import privenix.com.lookfriends.util.BaseURL;
import privenix.com.lookfriends.util.SharedPreferencesUtil;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_next;
    private EditText editText, et_age;
    /**
     * Set to the current instance in initView and cleared when that instance is destroyed.
     */
    public static RegisterActivity registerActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }
    private void initView(){
        registerActivity = this;
        setToolbar(R.mipmap.back_white,"注册");
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        editText = (EditText) findViewById(R.id.editText);
        et_age = (EditText) findViewById(R.id.et_age);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_next:
                // Both fields are read at click time; empty fields are sent as empty strings,
                // since nothing is checked before the request.
                net_register(editText.getText().toString(),et_age.getText().toString(),"1");
                break;
        }
    }

    /**
     * 注册
     */
    public void net_register(String user_login,String user_pass,String sex){
        RequestCall call = OkHttpUtils
                .post()
                .url(BaseURL.register)
                .addParams("user_login",user_login)
                .addParams("user_pass",user_pass)
                .addParams("sex",sex)
                .build();
        // BaseCallBack gets this activity as its context, and only onResponse is overridden, so
        // the server message is toasted whatever the code is.
        call.execute(new BaseCallBack(this){
            @Override
            public void onResponse(BaseBean response) {
                Toast.makeText(RegisterActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                // The code is compared as a string, with "1" meaning success; any other code
                // leaves the screen open so the user can try again.
                if(response.getCode().equals("1")){
                    Gson gson = new Gson();
                    RegiterBean bean = gson.fromJson(response.getData(),RegiterBean.class);
                    SharedPreferencesUtil.saveData(RegisterActivity.this,"userId",bean.getUser_id());
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the static field only if it still points to this instance; if a newer
        // RegisterActivity was created after this one, the field already holds that one and must
        // keep it.
        if (registerActivity == this) {
            registerActivity = null;
        }
        super.onDestroy();
    }
}
