/*
 * Drives sign-in in two stages. net_Login posts the typed phone number and password to the login
 * URL. Only when the reply code is "1" does it parse a LoginBean, store the user fields in shared
 * preferences and call loginHX. loginHX then signs in to the chat client with the login name and
 * password the server returned. On success it opens the main screen or the profile screen, saves
 * the token, loads chat data, records the user's rank in the MessageBean2 table and closes this
 * screen.
 */
package privenix.com.lookfriends.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.FinalDbHelper2;
import com.hyphenate.easeui.utils.MessageBean2;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import privenix.com.lookfriends.R;
import privenix.com.lookfriends.app.MyApplication;
import privenix.com.lookfriends.base.BaseActivity;
import privenix.com.lookfriends.bean.BaseBean;
import privenix.com.lookfriends.bean.LoginBean;
import privenix.com.lookfriends.callback.BaseCallBack;
import privenix.com.lookfriends.util.BaseURL;
import privenix.com.lookfriends.util.SharedPreferencesUtil;

/**
 * @description: 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private EditText et_name;
    private EditText et_pw;
    private Button btn_login;
    private TextView tv_register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    /**
     * Registers this activity as the click handler for the login button and the register link, and
     * as the text watcher for both fields; its watcher callbacks are empty.
     */
    private void initView() {
        setToolbar("登录");

        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);

        et_name = (EditText) findViewById(R.id.et_name);
        et_name.addTextChangedListener(this);

        et_pw = (EditText) findViewById(R.id.et_pw);
        et_pw.addTextChangedListener(this);

        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_register.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // The checks compare with the empty string, so input made only of spaces passes
                // and is sent as typed.
                if (et_name.getText().toString().equals("")) {
                    Toast.makeText(this, "手机不能为空", Toast.LENGTH_SHORT).show();
                } else if (et_pw.getText().toString().equals("")) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Closes any chat session that is still open before the new credentials are
                    // checked, so loginHX signs in from a logged-out chat client.
                    EMClient.getInstance().logout(true);
                    net_Login(et_name.getText().toString(), et_pw.getText().toString());
                }
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    public void net_Login(String name, String password) {
        Log.i("yuanye", "url" + BaseURL.loginUrl);
        RequestCall call = OkHttpUtils
                .post()//
                .url(BaseURL.loginUrl)//
                .addParams("user_login", name)//
                .addParams("user_pass", password)//
                .build();
        // Every reply is toasted with its message first; only code "1" continues, and any other
        // code ends the flow there.
        call.execute(new BaseCallBack(this) {
            @Override
            public void onResponse(BaseBean response) {
                Toast.makeText(LoginActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                //code:1是正确的数据
                Log.i("yuanye", "code" + response.getCode());
                if (response.getCode().equals("1")) {
                    LoginBean bean = new Gson().fromJson(response.getData(), LoginBean.class);
                    //保存
                    SharedPreferencesUtil.saveData(LoginActivity.this, "userId", bean.getUser_id());
                    SharedPreferencesUtil.saveData(LoginActivity.this, "username", bean.getUser_nicename());
                    SharedPreferencesUtil.saveData(LoginActivity.this, "userlogo", bean.getAvatar());
                    SharedPreferencesUtil.saveData(LoginActivity.this, "myHxId", bean.getUser_login());
                    // "0".equals also covers a null rank: rank "0" stores isMember "1", and any
                    // other rank, for example "2" or null, stores "-1".
                    if ("0".equals(bean.getUser_rank())) {
                        SharedPreferencesUtil.saveData(LoginActivity.this, "isMember", "1");
                    } else {
                        SharedPreferencesUtil.saveData(LoginActivity.this, "isMember", "-1");
                    }
                    // The chat login uses user_login and user_pass from the server reply, not the
                    // typed values, and carries the rank and token into the chat success handler.
                    loginHX(bean.getUser_login(), bean.getUser_pass(), bean.getUser_rank(), bean.getToken());
                }
            }
        });
    }

    public void loginHX(final String name, String pass, final String isVIP, final String token) {
        EMClient.getInstance().login(name, pass, new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.d("main", "登录成功");
                // The route is chosen before the token is saved below, so it depends on what
                // getTokenId returns at this point: a non-empty value opens MainActivity and an
                // empty one opens PerfectInfoActivity.
                if (!"".equals(MyApplication.getTokenId())) {
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                } else {
                    startActivity(new Intent(LoginActivity.this, PerfectInfoActivity.class));
                }
                SharedPreferencesUtil.saveData(LoginActivity.this, "token", token);
                // Loads the stored conversations and groups into the chat client now that a user
                // is signed in.
                EMClient.getInstance().chatManager().loadAllConversations();
                EMClient.getInstance().groupManager().loadAllGroups();
                //存数据库
                if (FinalDbHelper2.search(LoginActivity.this, name).size() == 0) {
                    MessageBean2 messageBean2 = new MessageBean2();
                    messageBean2.setUsername(name);
                    messageBean2.setType(Integer.parseInt(isVIP));
                    FinalDbHelper2.saveDB(LoginActivity.this, messageBean2);
                } else {
                    // search runs a second time here to fetch the row that the check above found.
                    MessageBean2 messageBean2 = FinalDbHelper2.search(LoginActivity.this, name).get(0);
                    messageBean2.setType(Integer.parseInt(isVIP));
                    FinalDbHelper2.updateDB(LoginActivity.this, name, messageBean2);
                }
                // Closing the login screen keeps it off the back stack behind the screen just
                // started.
                LoginActivity.this.finish();
            }

            @Override
            public void onError(int code, final String status) {
                // Failures are logged and shown; the callback may come off the main thread.
                Log.d("main", "登录聊天服务器失败！onProgress" + status);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LoginActivity.this, "登录聊天服务器失败！" + status, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgress(int code, String message) {
                Log.d("main", "登录聊天服务器失败！code" + code + "message" + message);
            }
        });
    }
}
