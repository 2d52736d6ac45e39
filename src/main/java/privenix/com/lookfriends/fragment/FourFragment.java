/*
 * Shows two paged ranking grids, one for sex "1" and one for sex "2", and a radio pair in the
 * title bar switches between them. Each ranking has its own cache (data1, data2) and page counter
 * (index, index2). data is the only list the adapter shows, and flag records which ranking is on
 * screen. net_search posts a page request and appends the parsed rows to the matching cache, and
 * also to data when that ranking is the one shown. Pull-down reloads the visible ranking from page
 * 1, pull-up fetches its next page, and a rose button opens a dialog that can lead to recharging.
 */
package privenix.com.lookfriends.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import privenix.com.lookfriends.R;
import privenix.com.lookfriends.activity.MainActivity;
import privenix.com.lookfriends.activity.five.MyInfoActivity;
import privenix.com.lookfriends.activity.two.VIPActivity;
import privenix.com.lookfriends.app.MyApplication;
import privenix.com.lookfriends.base.BaseFragment;
import privenix.com.lookfriends.base.MoreBaseAdapter;
import privenix.com.lookfriends.base.OnClickListener;
import privenix.com.lookfriends.bean.BaseBean;
import privenix.com.lookfriends.bean.four.RankBean;
import privenix.com.lookfriends.bean.four.RankNetBean;
import privenix.com.lookfriends.callback.BaseCallBack;
import privenix.com.lookfriends.util.BaseURL;

public class FourFragment extends BaseFragment {
    /**
     * data is the list bound to the adapter; data1 and data2 keep every loaded row of rankings 1
     * and 2, so a tab switch can rebuild data without a new request.
     */
    private ArrayList<RankBean> data,data1,data2;
    private BaseAdapter adapter;
    private PullToRefreshGridView gridview;
    /**
     * Either 1 or 2, the ranking on screen; net_search compares it with the sex of each response
     * to decide whether rows also go into data.
     */
    private int flag = 1;
    /**
     * Last requested page of ranking 1 and ranking 2; both start at 1 because the first loads in
     * initView ask for page 1.
     */
    private int index = 1,index2 = 1;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.four_fragment_layout,container,false);
        // initData must run first, because it creates the adapter that initView hands to the grid.
        initData();
        initView();
        return view;
    }

    private void initData() {
        data = new ArrayList<>();
        data1 = new ArrayList<>();
        data2 = new ArrayList<>();
        // The adapter wraps the data list itself, so later clears and adds show up once
        // notifyDataSetChanged is called.
        adapter = new MoreBaseAdapter<RankBean>(data,R.layout.item_rank_four) {
            @Override
            public void bindView(ViewHolder holder, RankBean obj) {
                holder.setText(R.id.tv_name,obj.getName());
                holder.setText(R.id.tv_city,obj.getCity());
                holder.setText(R.id.tv_flowers,obj.getPraise());
                holder.setText(R.id.tv_num,obj.getRankNum());

                // Sex "1" gets the male icon and colors; any other value, null included, falls
                // into the female branch.
                if ("1".equals(obj.getSex())){// 男
                    Drawable drawable= getResources().getDrawable(R.mipmap.ic_man);
                    // setCompoundDrawables draws a drawable at its bounds, so bounds are set to
                    // its minimum size first or the icon would have no area.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    ((TextView)holder.getView(R.id.tv_age)).setCompoundDrawables(drawable,null,null,null);
                    ((TextView)holder.getView(R.id.tv_age)).setBackground(getResources().getDrawable(R.drawable.shape_square_circular_primary5));
                    ((TextView)holder.getView(R.id.tv_age)).setTextColor(ContextCompat.getColor(getActivity(), R.color.theme4));
                }else{
                    Drawable drawable= getResources().getDrawable(R.mipmap.ic_gril);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    ((TextView)holder.getView(R.id.tv_age)).setCompoundDrawables(drawable,null,null,null);
                    ((TextView)holder.getView(R.id.tv_age)).setBackground(getResources().getDrawable(R.drawable.shape_square_circular_primary2));
                    ((TextView)holder.getView(R.id.tv_age)).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                }
                ((TextView)holder.getView(R.id.tv_age)).setText(obj.getAge());
                ImageView iv_head = (ImageView) holder.getView(R.id.iv_head);
                // Glide is bound to the host activity, and the avatar URL is loaded straight into
                // the row's image.
                Glide.with(getActivity()).load(obj.getHeadUrl()).into(iv_head);

            }
        };
    }

    private void initView() {

        // Switching tabs copies from the cache instead of fetching again, and the tab's page
        // counter is kept, so a later pull-up continues where that ranking stopped.
        setCenter("土豪榜","女神榜", new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.radioButton_01: // 土豪榜
                        Log.i("yuanye","1111111111");
                        data.clear();
                        data.addAll(data1);
                        flag = 1;
                        adapter.notifyDataSetChanged();

                        break;
                    case R.id.radioButton_03: //女神榜
                        Log.i("yuanye","222222222222");
                        flag = 2;
                        data.clear();
                        data.addAll(data2);
                        adapter.notifyDataSetChanged();

                        break;
                }
            }
        });

        setRightView("", R.mipmap.ic_rose3, new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String[] items = {"取消","充值"};
                // Casting the host to MainActivity means this fragment must live in MainActivity.
                // Dialog positions follow the items array: 0 only closes it, 1 opens VIPActivity.
                new AlertView("提示", "您当前的玫瑰数量为"+((MainActivity)getActivity()).getYB(), null, items, null, getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o,int position) {
                        switch (position){
                            case 0:
                                break;
                            case 1:

                                Intent intent = new Intent(getActivity(), VIPActivity.class);
                                startActivity(intent);
                                break;
                        }
                    }
                }).setCancelable(true).show();
            }
        });

        gridview = (PullToRefreshGridView) view.findViewById(R.id.gridview_four);
        gridview.setAdapter(adapter);
        // BOTH turns on pull-down and pull-up, which reach the two callbacks below.
        gridview.setMode(PullToRefreshBase.Mode.BOTH);
        gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
                // Pull-down restarts only the visible ranking: its cache and data are emptied and
                // page 1 is requested, so the response refills both.
                if (flag==1){
                    index = 1;
                    data.clear();
                    data1.clear();
                    net_search("1", index + "");
                }else{
                    index2 = 1;
                    data.clear();
                    data2.clear();
                    net_search("2", index2 + "");
                }


                // Stops the refresh indicator after one second even if no answer has come; on
                // success net_search stops it too.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gridview.onRefreshComplete();
                    }
                }, 1000);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
                if (flag==1){
                    // The counter is raised before the request. For example, after the first load
                    // index is 1, so the first pull-up asks for page 2 and its rows are appended
                    // after the first ten.
                    index++;
                    net_search("1", index + "");
                }else{
                    index2++;
                    net_search("2", index2+"");
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gridview.onRefreshComplete();
                    }
                }, 1000);

            }
        });
        // The tapped row is taken from data by the id argument cast to int, and its user id is
        // passed to the profile screen as the "userId" extra.
        gridview.setOnItemClickListener(new privenix.com.lookfriends.base.OnItemClickListener() {
            @Override
            public void onItemNoDoubleClick(AdapterView<?> adapterView, View view, int i, long l) {
                String userId = data.get((int) l).getUserId();
                Intent intent = new Intent(getActivity(), MyInfoActivity.class);
                intent.putExtra("userId",userId);
                startActivity(intent);
            }
        });
        // Both rankings load at start so ranking 2's cache is ready before its tab is first
        // picked; with flag still 1, only ranking 1's rows land in data.
        net_search("1", "1");
        net_search("2", "1");

    }

    // 获取 男女榜
    public void net_search(String sex, String page){
        // Each page is asked for with a fixed size of 10 rows, together with the token, the
        // current user id, the sex and the page number.
        RequestCall call = OkHttpUtils.post().url(BaseURL.ranking)
                .addParams("token", MyApplication.getTokenId())
                .addParams("user_id", MyApplication.getUserId_2())
                .addParams("sex", sex)
                .addParams("page", page)
                .addParams("row", "10")
                .build();
        call.execute(new BaseCallBack(getActivity()) {
            @Override
            public void onResponse(BaseBean response) {
                // Any code other than "1" shows the server's message as a toast and adds no rows.
                if (response.getCode().equals("1")){ //code 1 为成功

                    RankNetBean mRankBean = new Gson().fromJson(response.getData(), RankNetBean.class);
                    // 连接成功
                    if (mRankBean.getList() == null) {
                        return;
                    }

                    // Each server row is mapped into a RankBean: the gift count becomes praise,
                    // cityid becomes city, and the numeric rank is turned into text.
                    for (int i = 0 ; i < mRankBean.getList().size() ; i ++){
                        RankBean bean = new RankBean();
                        bean.setSex(mRankBean.getList().get(i).getSex());
                        bean.setAge(mRankBean.getList().get(i).getAge());
                        bean.setCity(mRankBean.getList().get(i).getCityid());
                        bean.setPraise(mRankBean.getList().get(i).getGifts()); //礼物数量
                        bean.setHeadUrl(mRankBean.getList().get(i).getAvatar());
                        bean.setName(mRankBean.getList().get(i).getUser_nicename());
                        bean.setRankNum(mRankBean.getList().get(i).getRank()+"");
                        bean.setUserId(mRankBean.getList().get(i).getId());
                        // 只有当前显示的榜单才加入列表
                        if (("1".equals(sex) ? 1 : 2) == flag){
                            data.add(bean);
                        }
                        if ("1".equals(sex)){

                            data1.add(bean);
                        }else{

                            data2.add(bean);
                        }
                    }
                    gridview.onRefreshComplete();
                    adapter.notifyDataSetChanged();
                }else{
                    Toast.makeText(getActivity(),response.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
