/*
 * Feedback screen: tapping the save button reads the text box and posts its text, with the session
 * token and user id, to the feedback endpoint, then shows the server's message as a toast.
 * initView must run after setContentView so the views it looks up exist.
 */
package privenix.com.lookfriends.activity.five.setting;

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

public class QustionActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_back;
    private Button btn_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qustion);
        initView();
    }

    private void initView() {
        setToolbar(R.mipmap.back_white, "问题反馈");
        et_back = (EditText) findViewById(R.id.et_back);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
    }

    /**
     * Sends content exactly as typed, with no trimming or emptiness check, so an empty box still
     * produces a request with an empty content field.
     */
    public void net_back(String content) {
        RequestCall requestCall = OkHttpUtils
                .post()
                .url(BaseURL.feedback)
                .addParams("token", MyApplication.getTokenId())
                .addParams("user_id", MyApplication.getUserId_2())
                .addParams("content", content)
                .build();
        requestCall.execute(new BaseCallBack(this) {

            @Override
            public void onResponse(BaseBean response) {
                // Shown whatever the result code is, so both success and failure messages from the
                // server reach the user.
                Toast.makeText(QustionActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                // equals is called on the code itself, so the response must carry a non-null code.
                if (response.getCode().equals("1")) {
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // The text is read at tap time, so whatever is in the box at that moment is what
                // gets sent.
                net_back(et_back.getText().toString());
                break;
            default:
                break;
        }
    }
}
