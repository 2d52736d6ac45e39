/*
 * Screen for editing the friend-making declaration: tapping save posts the input text to
 * friendsprofile together with the stored token and user id. The server message is always toasted,
 * and on code "1" a second save-success toast follows; the screen stays open in both cases.
 */
package privenix.com.lookfriends.activity.five;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import privenix.com.lookfriends.R;
import privenix.com.lookfriends.app.MyApplication;
import privenix.com.lookfriends.base.BaseActivity;
import privenix.com.lookfriends.bean.BaseBean;
import privenix.com.lookfriends.callback.BaseCallBack;
import privenix.com.lookfriends.util.BaseURL;

public class AddFriendsSayActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_save;
    private EditText edit_input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friends_say);
        initView();
    }

    private void initView() {
        btn_save = (Button) findViewById(R.id.btn_save);
        edit_input = (EditText) findViewById(R.id.edit_input);
        btn_save.setOnClickListener(this);
        setToolbar(R.mipmap.back_white, "交友宣言");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // The text is read when the button is clicked; an empty field is posted as an
                // empty monolog, with no local check.
                net_friends(edit_input.getText().toString());
                break;
        }
    }

    /**
     * 交友宣言修改接口
     */
    private void net_friends(String Monolog) {
        RequestCall call = OkHttpUtils
                .post()
                .url(BaseURL.friendsprofile)
                .addParams("token", MyApplication.getTokenId())
                .addParams("user_id", MyApplication.getUserId_2())
                .addParams("monolog", Monolog)
                .build();
        call.execute(new BaseCallBack(this) {
            @Override
            public void onResponse(BaseBean response) {
                Toast.makeText(AddFriendsSayActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                // Unlike the other screens, this one does not finish on success, so the user still
                // sees the text and can edit it again.
                if(response.getCode().equals("1")){
                    Toast.makeText(AddFriendsSayActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
