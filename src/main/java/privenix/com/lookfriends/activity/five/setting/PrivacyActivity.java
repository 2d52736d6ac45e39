/*
 * Lists the nicknames of accounts the signed-in user has blocked. initView binds an ArrayAdapter
 * to the names list, which stays the same object. net_blockList asks the block endpoint for page 1
 * with 10 rows, refills names from the reply's "list" array, and then notifies the adapter. An
 * empty list shows the tv_empty view.
 */
package privenix.com.lookfriends.activity.five.setting;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import privenix.com.lookfriends.R;
import privenix.com.lookfriends.app.MyApplication;
import privenix.com.lookfriends.base.BaseActivity;
import privenix.com.lookfriends.bean.BaseBean;
import privenix.com.lookfriends.callback.BaseCallBack;
import privenix.com.lookfriends.util.BaseURL;
import privenix.com.lookfriends.util.LogUtil;
import privenix.com.lookfriends.util.ToastUitl;

/**
 * 隐私设置: the names of the users the own account has blocked (first page of ten).
 */
public class PrivacyActivity extends BaseActivity {
    /**
     * The adapter holds this list, so the list is cleared and refilled in place and never
     * replaced.
     */
    private ArrayList<String> names;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        initView();
        // Must run after initView, because the reply writes into names and adapter.
        net_blockList();
    }

    private void initView() {
        setToolbar(R.mipmap.back_white, "隐私设置");
        names = new ArrayList<>();
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        ListView listView = (ListView) findViewById(R.id.lv_block);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        listView.setAdapter(adapter);
    }

    public void net_blockList() {
        RequestCall requestCall = OkHttpUtils
                .post()
                .url(BaseURL.block)
                .addParams("token", MyApplication.getTokenId())
                .addParams("user_id", MyApplication.getUserId_2())
                .addParams("action", "list")
                .addParams("page", "1")
                .addParams("row", "10")
                .build();
        requestCall.execute(new BaseCallBack(this) {

            @Override
            public void onResponse(BaseBean response) {
                // On a code other than "1", the server's message is shown and the list keeps the
                // rows it already had.
                if (!response.getCode().equals("1")) {
                    ToastUitl.showToast(PrivacyActivity.this, response.getMessage());
                    return;
                }
                // The list is cleared before parsing, so a reply that fails partway leaves only
                // the names read before the error.
                names.clear();
                try {
                    JSONArray list = new JSONObject(response.getData()).optJSONArray("list");
                    // A missing or non-array "list" key gives null, which produces no rows.
                    for (int i = 0; list != null && i < list.length(); i++) {
                        // optString gives "" for a row without user_nicename, which shows as an
                        // empty line.
                        names.add(list.getJSONObject(i).optString("user_nicename"));
                    }
                } catch (JSONException e) {
                    // Parse errors are only logged, and the rows read so far are still shown.
                    LogUtil.showLog("block list: " + e);
                }
                // Runs on success even when parsing failed, so the cleared list always reaches the
                // screen.
                adapter.notifyDataSetChanged();
            }

        });
    }
}
