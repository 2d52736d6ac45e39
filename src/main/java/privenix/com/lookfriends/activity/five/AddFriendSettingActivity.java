/*
 * Friend-search settings screen with four tag grids (join, appearance, personality, hobby), each
 * backed by its own list of AddFriendsBean and its own MoreBaseAdapter. initData must run before
 * initView, because initView hands the adapters to the grids and then calls net_search. net_search
 * fetches the profile config, appends one entry per tag to the matching list and refreshes all
 * four adapters. Tapping a tag flips its isSelect flag between "1" and "0" and restyles the tapped
 * cell. The toolbar's confirm button gathers the selected tags of each list into a
 * PerfectInfoBean.ConfigBean, serializes it to JSON and passes it to save, which posts it and
 * closes the screen on success.
 */
package privenix.com.lookfriends.activity.five;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import privenix.com.lookfriends.R;
import privenix.com.lookfriends.app.MyApplication;
import privenix.com.lookfriends.base.BaseActivity;
import privenix.com.lookfriends.base.MoreBaseAdapter;
import privenix.com.lookfriends.base.OnClickListener;
import privenix.com.lookfriends.bean.BaseBean;
import privenix.com.lookfriends.bean.PerfectInfoBean;
import privenix.com.lookfriends.bean.five.AddFriendsBean;
import privenix.com.lookfriends.callback.BaseCallBack;
import privenix.com.lookfriends.custom_view.GrapeGridview;
import privenix.com.lookfriends.util.BaseURL;

/**
 * 交友设置
 */
public class AddFriendSettingActivity extends BaseActivity {
    /**
     * Index n of adapterN, gv_grape_0N and dataN always belong together; mixing them would show
     * one list's tags but toggle another list's flags.
     */
    private BaseAdapter adapter1, adapter2, adapter3, adapter4;
    private GrapeGridview gv_grape_01, gv_grape_02, gv_grape_03, gv_grape_04;
    /**
     * The lists are created once and never replaced; net_search and the click handlers change them
     * in place.
     */
    private ArrayList<AddFriendsBean> data1, data2, data3, data4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend_setting);
        initData();
        initView();
    }

    private void initData() {
        data1 = new ArrayList<>();
        data2 = new ArrayList<>();
        data3 = new ArrayList<>();
        data4 = new ArrayList<>();
        // bindView sets only the tag text; the selected look is applied by the grid click
        // listeners, not here.
        adapter1 = new MoreBaseAdapter<AddFriendsBean>(data1, R.layout.item_add_friend) {
            @Override
            public void bindView(ViewHolder holder, AddFriendsBean obj) {
                holder.setText(R.id.tv_need, obj.getText());
            }
        };
        adapter2 = new MoreBaseAdapter<AddFriendsBean>(data2, R.layout.item_add_friend) {

            @Override
            public void bindView(ViewHolder holder, AddFriendsBean obj) {
                holder.setText(R.id.tv_need, obj.getText());
            }
        };
        adapter3 = new MoreBaseAdapter<AddFriendsBean>(data3, R.layout.item_add_friend) {

            @Override
            public void bindView(ViewHolder holder, AddFriendsBean obj) {
                holder.setText(R.id.tv_need, obj.getText());
            }
        };
        adapter4 = new MoreBaseAdapter<AddFriendsBean>(data4, R.layout.item_add_friend) {

            @Override
            public void bindView(ViewHolder holder, AddFriendsBean obj) {
                holder.setText(R.id.tv_need, obj.getText());
            }
        };
    }

    private void initView() {
        setToolbar(R.mipmap.back_white, "征友设置");
        // Confirm handler: the four loops apply the same filter, keeping items whose isSelect is
        // "1" and copying their key and text. Example: join tags A, B and C with only B tapped
        // once give list1 = [B]; tapping B a second time sets it back to "0" and leaves list1
        // empty.
        setRightView("确定", 0, new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //加入，设置
                ArrayList<PerfectInfoBean.ConfigBean.JoinBean> list1 = new ArrayList<>();
                for (int i = 0; i < data1.size(); i++) {
                    // Putting the literal first means an entry whose flag was never set (null)
                    // counts as unselected instead of throwing.
                    if ("1".equals(data1.get(i).getIsSelect())) {
                        PerfectInfoBean.ConfigBean.JoinBean joinBean = new PerfectInfoBean.ConfigBean.JoinBean();
                        joinBean.setKey(data1.get(i).getKey());
                        // The text goes into the tag's "0" field, the same field net_search reads it
                        // from, so key and text stay paired on the round trip.
                        joinBean.setText(data1.get(i).getText());
                        list1.add(joinBean);
                    }
                }
                //外观，设置
                ArrayList<PerfectInfoBean.ConfigBean.AppearanceBean> list2 = new ArrayList<>();
                for (int i = 0; i < data2.size(); i++) {
                    if ("1".equals(data2.get(i).getIsSelect())) {
                        PerfectInfoBean.ConfigBean.AppearanceBean appearanceBean = new PerfectInfoBean.ConfigBean.AppearanceBean();
                        appearanceBean.setKey(data2.get(i).getKey());
                        appearanceBean.setText(data2.get(i).getText());
                        list2.add(appearanceBean);
                    }
                }
                //个性，设置
                ArrayList<PerfectInfoBean.ConfigBean.PersonalityBean> list3 = new ArrayList<>();
                for (int i = 0; i < data3.size(); i++) {
                    if ("1".equals(data3.get(i).getIsSelect())) {
                        PerfectInfoBean.ConfigBean.PersonalityBean personalityBean = new PerfectInfoBean.ConfigBean.PersonalityBean();
                        personalityBean.setKey(data3.get(i).getKey());
                        personalityBean.setText(data3.get(i).getText());
                        list3.add(personalityBean);
                    }
                }
                //爱好，设置
                ArrayList<PerfectInfoBean.ConfigBean.HobbyBean> list4 = new ArrayList<>();
                for (int i = 0; i < data4.size(); i++) {
                    if ("1".equals(data4.get(i).getIsSelect())) {
                        PerfectInfoBean.ConfigBean.HobbyBean hobbyBean = new PerfectInfoBean.ConfigBean.HobbyBean();
                        hobbyBean.setKey(data4.get(i).getKey());
                        hobbyBean.setText(data4.get(i).getText());
                        list4.add(hobbyBean);
                    }
                }
                // All four lists are set even when empty, so the JSON always carries every
                // category; an untouched screen sends four empty arrays.
                PerfectInfoBean.ConfigBean configBean = new PerfectInfoBean.ConfigBean();
                configBean.setJoin(list1);
                configBean.setAppearance(list2);
                configBean.setPersonality(list3);
                configBean.setHobby(list4);
                Gson gson = new Gson();
                // Serializing against the declared ConfigBean type makes its fields the JSON keys;
                // this string is posted as the config parameter.
                String json = gson.toJson(configBean, PerfectInfoBean.ConfigBean.class);
                save(json);

            }
        });
        gv_grape_01 = (GrapeGridview) findViewById(R.id.gv_grape_01);
        gv_grape_02 = (GrapeGridview) findViewById(R.id.gv_grape_02);
        gv_grape_03 = (GrapeGridview) findViewById(R.id.gv_grape_03);
        gv_grape_04 = (GrapeGridview) findViewById(R.id.gv_grape_04);
        gv_grape_01.setAdapter(adapter1);
        gv_grape_02.setAdapter(adapter2);
        gv_grape_03.setAdapter(adapter3);
        gv_grape_04.setAdapter(adapter4);
        // The position indexes data1 because adapter1 was built on it; the view passed in is the
        // tapped cell, so only that cell is restyled.
        gv_grape_01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView textView = (TextView) view.findViewById(R.id.tv_need);
                // Toggle: "1" becomes "0" with gray text and a gray background; any other value
                // becomes "1" with primary colors.
                if ("1".equals(data1.get(position).getIsSelect())) {
                    textView.setTextColor(ContextCompat.getColor(AddFriendSettingActivity.this, R.color.colorSecondaryText));
                    textView.setBackgroundResource(R.drawable.shape_square_circular_gray);
                    data1.get(position).setIsSelect("0");
                } else {
                    textView.setTextColor(ContextCompat.getColor(AddFriendSettingActivity.this, R.color.colorPrimary));
                    textView.setBackgroundResource(R.drawable.shape_square_circular_primary);
                    data1.get(position).setIsSelect("1");

                }
            }
        });
        // Same toggle as the first grid, applied to data2 (appearance).
        gv_grape_02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView textView = (TextView) view.findViewById(R.id.tv_need);
                if ("1".equals(data2.get(position).getIsSelect())) {
                    textView.setTextColor(ContextCompat.getColor(AddFriendSettingActivity.this, R.color.colorSecondaryText));
                    textView.setBackgroundResource(R.drawable.shape_square_circular_gray);
                    data2.get(position).setIsSelect("0");
                } else {
                    textView.setTextColor(ContextCompat.getColor(AddFriendSettingActivity.this, R.color.colorPrimary));
                    textView.setBackgroundResource(R.drawable.shape_square_circular_primary);
                    data2.get(position).setIsSelect("1");

                }
            }
        });
        // Same toggle as the first grid, applied to data3 (personality).
        gv_grape_03.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView textView = (TextView) view.findViewById(R.id.tv_need);
                if ("1".equals(data3.get(position).getIsSelect())) {
                    textView.setTextColor(ContextCompat.getColor(AddFriendSettingActivity.this, R.color.colorSecondaryText));
                    textView.setBackgroundResource(R.drawable.shape_square_circular_gray);
                    data3.get(position).setIsSelect("0");
                } else {
                    textView.setTextColor(ContextCompat.getColor(AddFriendSettingActivity.this, R.color.colorPrimary));
                    textView.setBackgroundResource(R.drawable.shape_square_circular_primary);
                    data3.get(position).setIsSelect("1");

                }
            }
        });
        // Same toggle as the first grid, applied to data4 (hobby).
        gv_grape_04.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView textView = (TextView) view.findViewById(R.id.tv_need);
                if ("1".equals(data4.get(position).getIsSelect())) {
                    textView.setTextColor(ContextCompat.getColor(AddFriendSettingActivity.this, R.color.colorSecondaryText));
                    textView.setBackgroundResource(R.drawable.shape_square_circular_gray);
                    data4.get(position).setIsSelect("0");
                } else {
                    textView.setTextColor(ContextCompat.getColor(AddFriendSettingActivity.this, R.color.colorPrimary));
                    textView.setBackgroundResource(R.drawable.shape_square_circular_primary);
                    data4.get(position).setIsSelect("1");

                }
            }
        });
        // Called last, so the grids already have their adapters when the response arrives and
        // notifyDataSetChanged runs.
        net_search();
    }

    /**
     * 加入，外观，个性，爱好
     */
    public void net_search() {
        // Posts to getprofile with no parameters, so no token or user id is sent with this
        // request.
        RequestCall call = OkHttpUtils
                .post()
                .url(BaseURL.getprofile)
                .build();
        call.execute(new BaseCallBack(this) {
            @Override
            public void onResponse(BaseBean response) {
                Toast.makeText(AddFriendSettingActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                // On code "1", the data JSON is parsed, each of the four config lists is copied
                // entry by entry into the matching data list, and every adapter is told to redraw.
                // Entries are appended rather than replaced, so a second call would list every tag
                // twice.
                if (response.getCode().equals("1")) {
                    Gson gson = new Gson();
                    PerfectInfoBean bean = gson.fromJson(response.getData(), PerfectInfoBean.class);
                    for (int i = 0; i < bean.getConfig().getJoin().size(); i++) {
                        AddFriendsBean addBean = new AddFriendsBean();
                        addBean.setText(bean.getConfig().getJoin().get(i).getText());
                        addBean.setKey(bean.getConfig().getJoin().get(i).getKey());
                        data1.add(addBean);
                    }
                    for (int i = 0; i < bean.getConfig().getAppearance().size(); i++) {
                        AddFriendsBean addBean = new AddFriendsBean();
                        addBean.setText(bean.getConfig().getAppearance().get(i).getText());
                        addBean.setKey(bean.getConfig().getAppearance().get(i).getKey());
                        data2.add(addBean);
                    }
                    for (int i = 0; i < bean.getConfig().getPersonality().size(); i++) {
                        AddFriendsBean addBean = new AddFriendsBean();
                        addBean.setText(bean.getConfig().getPersonality().get(i).getText());
                        addBean.setKey(bean.getConfig().getPersonality().get(i).getKey());
                        data3.add(addBean);
                    }
                    for (int i = 0; i < bean.getConfig().getHobby().size(); i++) {
                        AddFriendsBean addBean = new AddFriendsBean();
                        addBean.setText(bean.getConfig().getHobby().get(i).getText());
                        addBean.setKey(bean.getConfig().getHobby().get(i).getKey());
                        data4.add(addBean);
                    }
                    adapter1.notifyDataSetChanged();
                    adapter2.notifyDataSetChanged();
                    adapter3.notifyDataSetChanged();
                    adapter4.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 设置征友信息
     */
    public void save(String json) {
        // Token and user id are read from MyApplication at call time; config is the JSON built by
        // the confirm handler.
        RequestCall call = OkHttpUtils
                .post()
                .url(BaseURL.profile)
                .addParams("token", MyApplication.getTokenId())
                .addParams("user_id", MyApplication.getUserId_2())
                .addParams("config", json)
                .build();
        call.execute(new BaseCallBack(this) {
            @Override
            public void onResponse(BaseBean response) {
                Toast.makeText(AddFriendSettingActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                // Success closes the screen; any other code only toasts the server message and
                // keeps the current selections for another try.
                if (response.getCode().equals("1")) {
                    finish();
                }
            }
        });
    }
}
