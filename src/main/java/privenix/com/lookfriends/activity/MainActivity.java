package privenix.com.lookfriends.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.easeui.utils.FinalDbHelper2;
import com.hyphenate.easeui.utils.MessageBean2;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import privenix.com.lookfriends.R;
import privenix.com.lookfriends.Servercie;
import privenix.com.lookfriends.app.MyApplication;
import privenix.com.lookfriends.base.BaseActivity;
import privenix.com.lookfriends.base.OnClickListener;
import privenix.com.lookfriends.bean.BaseBean;
import privenix.com.lookfriends.bean.one.BalanceBean;
import privenix.com.lookfriends.callback.BaseCallBack;
import privenix.com.lookfriends.fragment.FiveFragment;
import privenix.com.lookfriends.fragment.FourFragment;
import privenix.com.lookfriends.fragment.OneFragment;
import privenix.com.lookfriends.fragment.RecommendFragment;
import privenix.com.lookfriends.fragment.ThreeFragment;
import privenix.com.lookfriends.util.BaseURL;
import privenix.com.lookfriends.util.LocationService;
import privenix.com.lookfriends.util.SharedPreferencesUtil;

/**
 * The main screen: five tabs (One, Recommend, Three, Four, Five) over a bottom bar. It also runs
 * the location service and the background poll, and keeps the rose balance.
 */
public class MainActivity extends BaseActivity {

    /**
     * The running main screen, null when there is none.
     */
    public static MainActivity mainActivity;

    private static final String TAB_TAG = "tab";

    private final Fragment[] fragments = new Fragment[5];
    private TextView[] tabs;
    private int current = -1;
    private BalanceBean balanceBean;
    private LocationService locationService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainActivity = this;
        ((MyApplication) getApplication()).setNotice();
        locationService = new LocationService(this);
        locationService.start();
        startService(new Intent(this, Servercie.class));
        initView();
        net_reflush();
    }

    private void initView() {
        int[] ids = {R.id.tv_tab_one, R.id.tv_tab_two, R.id.tv_tab_three, R.id.tv_tab_four,
                R.id.tv_tab_five};
        FragmentManager fm = getSupportFragmentManager();
        tabs = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // After a re-creation the fragment manager has restored the tabs already opened.
            fragments[i] = fm.findFragmentByTag(TAB_TAG + i);
            final int index = i;
            tabs[i] = (TextView) findViewById(ids[i]);
            tabs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    showTab(index);
                }
            });
        }
        showTab(0);
    }

    /**
     * Shows tab index and hides the others. A tab's fragment is made the first time it is shown.
     */
    private void showTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                if (fragments[i] == null) {
                    fragments[i] = newTab(i);
                    ft.add(R.id.fl_content, fragments[i], TAB_TAG + i);
                } else {
                    ft.show(fragments[i]);
                }
            } else if (fragments[i] != null) {
                ft.hide(fragments[i]);
            }
            tabs[i].setTextColor(ContextCompat.getColor(this,
                    i == index ? R.color.colorPrimary : R.color.colorSecondaryText));
        }
        ft.commit();
        current = index;
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new OneFragment();
            case 1:
                return new RecommendFragment();
            case 2:
                return new ThreeFragment();
            case 3:
                return new FourFragment();
            default:
                return new FiveFragment();
        }
    }

    /**
     * Reloads the rose balance and copies the roses into the own MessageBean2 row. Safe to call
     * from any thread: the request starts on the UI thread.
     */
    public void net_reflush() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.post()
                        .url(BaseURL.balance)
                        .addParams("token", (String) SharedPreferencesUtil.getData(MainActivity.this, "token", ""))
                        .addParams("user_id", (String) SharedPreferencesUtil.getData(MainActivity.this, "userId", ""))
                        .build()
                        .execute(new BaseCallBack(null) {
                            @Override
                            public void onResponse(BaseBean response) {
                                if (response.getCode().equals("1")) {
                                    balanceBean = new Gson().fromJson(response.getData(), BalanceBean.class);
                                    saveRoses();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Writes the balance's roses into the own row (key "myHxId"), making the row when it is
     * missing. Only roseNum is written to an existing row.
     */
    private void saveRoses() {
        String myHxId = (String) SharedPreferencesUtil.getData(this, "myHxId", "");
        // The cache matches by suffix, so an empty id would match every row.
        if (TextUtils.isEmpty(myHxId)) {
            return;
        }
        MessageBean2 bean = new MessageBean2();
        bean.setRoseNum(Integer.parseInt(getYB()));
        List<MessageBean2> rows = FinalDbHelper2.search(this, myHxId);
        if (rows.size() == 0) {
            bean.setUsername(myHxId);
            FinalDbHelper2.saveDB(this, bean);
        } else {
            FinalDbHelper2.updateDB(this, myHxId, bean);
        }
    }

    /**
     * The rose balance, "0" before the first answer.
     */
    public String getYB() {
        if (balanceBean == null || balanceBean.getRoses() == null) {
            return "0";
        }
        return balanceBean.getRoses();
    }

    public String getLon() {
        return locationService.getLon();
    }

    public String getLat() {
        return locationService.getLat();
    }

    public String getCity() {
        return locationService.getCity();
    }

    public String getProvince() {
        return locationService.getProvince();
    }

    public String getStreet() {
        return locationService.getStreet();
    }

    @Override
    protected void onDestroy() {
        stopService(new Intent(this, Servercie.class));
        locationService.stop();
        if (mainActivity == this) {
            mainActivity = null;
        }
        super.onDestroy();
    }
}
