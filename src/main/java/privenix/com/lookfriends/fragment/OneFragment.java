/*
 * Shows a pull-to-refresh grid of user cards with two tabs, nearby people and posts, loaded page
 * by page from the nearby, posts and search endpoints. Every tab shares the one shown list `data`,
 * which is refilled from a per-tab cache: `data1` holds nearby and search rows, and `data2` holds
 * posts. `pos` records the active tab, so bindView and each network callback can tell which list a
 * row belongs to. A greeting, sent one at a time from a card or in a batch from the showAlert
 * dialog, stores the peer in the local message table, sends a chat text and posts to the hello
 * endpoint. onResume registers an application callback that shows an incoming-message banner, and
 * onDestroy clears it.
 */
package privenix.com.lookfriends.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.FinalDbHelper2;
import com.hyphenate.easeui.utils.MessageBean2;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import privenix.com.lookfriends.R;
import privenix.com.lookfriends.activity.MainActivity;
import privenix.com.lookfriends.activity.five.MyInfoActivity;
import privenix.com.lookfriends.activity.one.SearchActivity;
import privenix.com.lookfriends.activity.three.ChatActivity;
import privenix.com.lookfriends.activity.two.VIPActivity;
import privenix.com.lookfriends.app.MyApplication;
import privenix.com.lookfriends.base.BaseFragment;
import privenix.com.lookfriends.base.MoreBaseAdapter;
import privenix.com.lookfriends.base.OnClickListener;
import privenix.com.lookfriends.bean.BaseBean;
import privenix.com.lookfriends.bean.one.DynamicBean;
import privenix.com.lookfriends.bean.one.NearbyBean;
import privenix.com.lookfriends.bean.one.NetNearbyBean;
import privenix.com.lookfriends.bean.one.SearchBean;
import privenix.com.lookfriends.callback.BaseCallBack;
import privenix.com.lookfriends.util.BaseURL;
import privenix.com.lookfriends.util.CircleTransform;
import privenix.com.lookfriends.util.LogUtil;
import privenix.com.lookfriends.util.SharedPreferencesUtil;
import privenix.com.lookfriends.util.ToastUitl;

public class OneFragment extends BaseFragment {

    private PullToRefreshGridView gridview;
    /**
     * Bound to `data` for the whole life of the fragment, so every change to `data` has to be
     * followed by notifyDataSetChanged before the grid shows it.
     */
    private BaseAdapter adapter;
    /**
     * The list the adapter shows. It is only ever cleared and refilled, never reassigned, because
     * the adapter keeps this exact instance.
     */
    private ArrayList<NearbyBean> data;
    /**
     * Cache for the nearby tab. Both net_search overloads append to it, and selecting the nearby
     * tab copies it back into `data`.
     */
    private ArrayList<NearbyBean> data1;
    /**
     * Cache for the posts tab, filled only by net_dynamic.
     */
    private ArrayList<NearbyBean> data2;
    /**
     * Nearby page counter. It starts at 1, so the first load asks for page "1". A pull-down resets
     * it to 1 and each pull-up adds one.
     */
    private int index = 1;
    /**
     * Posts page counter, used the same way as index. A pull-down on the posts tab resets it to 1
     * and each pull-up adds one.
     */
    private int index2 = 1;
    /**
     * Also read by bindView to pick which field goes into the content line, and by each network
     * callback to decide whether new rows are added to `data` or only to a cache.
     */
    private int pos = 0;//0为附近 1为动态
    /**
     * Holds the last dialog built by showAlert, so that a successful net_Sayhello can dismiss it.
     * It stays null until showAlert runs once.
     */
    AlertView alertView;
    View alertV;
    /**
     * Makes the posts tab request its first page only on its first selection. Later selections
     * just copy `data2` back.
     */
    private boolean isFirst = true;

    /**
     * Banner views for an incoming message. They are found in initView and filled by the onResume
     * callback and by showMessageInfo.
     */
    private LinearLayout ll_message_info;
    private ImageView iv_msg_head;
    private TextView tv_msg_name;
    private TextView tv_msg;
    private TextView tv_into_msg;

    //搜索条件
    String agestart;
    /**
     * These stay null until the search page returns. Once set, nothing here sets them back to
     * null, so from then on every pull uses the search endpoint instead of the nearby one.
     */
    String ageend;
    String provinceid;
    String Cityid;
    String Nickname;
    String Sex;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // initData has to run before initView, because initView hands the adapter built by
        // initData to the grid.
        view = inflater.inflate(R.layout.one_fragment_layout, container, false);
        initData();
        initView();
        return view;

    }

    private void initData() {
        data = new ArrayList<>();
        data1 = new ArrayList<>();
        data2 = new ArrayList<>();
        // Each row is bound from one NearbyBean in `data` using the item_nearby layout.
        adapter = new MoreBaseAdapter<NearbyBean>(data, R.layout.item_nearby) {

            @Override
            public void bindView(ViewHolder holder, final NearbyBean obj) {
                ImageView imageView = (ImageView) holder.getView(R.id.iv_head);
                Glide.with(getActivity()).load(obj.getHeadUrl()).into(imageView);
                holder.setText(R.id.tv_name, obj.getName());
                holder.setText(R.id.tv_nearby, obj.getNearby());
                // A sex of "0" gets the man icon and theme4 colours. Any other value, null
                // included, takes the second style.
                if ("0".equals(obj.getSex())) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_man);
                    // setCompoundDrawables draws nothing for a drawable without bounds, so the
                    // bounds are set to the drawable's minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    ((TextView) holder.getView(R.id.tv_age)).setCompoundDrawables(
                            drawable, null, null, null);
                    ((TextView) holder.getView(R.id.tv_age)).setBackground(
                            getResources().getDrawable(R.drawable.shape_square_circular_primary5));
                    ((TextView) holder.getView(R.id.tv_age)).setTextColor(
                            ContextCompat.getColor(getActivity(), R.color.theme4));
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_gril);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    ((TextView) holder.getView(R.id.tv_age)).setCompoundDrawables(
                            drawable, null, null, null);
                    ((TextView) holder.getView(R.id.tv_age)).setBackground(
                            getResources().getDrawable(R.drawable.shape_square_circular_primary2));
                    ((TextView) holder.getView(R.id.tv_age)).setTextColor(
                            ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                }
                ((TextView) holder.getView(R.id.tv_age)).setText(obj.getAge());
                holder.setText(R.id.tv_height, obj.getHeight());
                holder.setText(R.id.tv_city, obj.getAddress());
                // On the nearby tab the address goes into the content line and the separate city
                // view is hidden. On the posts tab the content line shows the post text and the
                // city view is shown.
                if (pos == 0) {
                    holder.setText(R.id.tv_content, obj.getAddress());
                    holder.setVisibility(R.id.tv_city, View.GONE);
                } else {
                    holder.setText(R.id.tv_content, obj.getContent());
                    holder.setVisibility(R.id.tv_city, View.VISIBLE);
                }

                // Made final because the click listener below redraws this same view once the
                // greeting is sent.
                final TextView textView = ((TextView) holder.getView(R.id.tv_hello));
                // A hello value of "1" draws the sent state. Every other value draws the unsent
                // button.
                if ("1".equals(obj.getHello())) {
                    textView.setText("已发送");
                    textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    textView.setBackground(getResources().getDrawable(R.mipmap.ic_hollo_s));
                } else {
                    textView.setText("打招呼");
                    textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                    textView.setBackground(getResources().getDrawable(R.mipmap.ic_hollo_u));
                }

                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Only a hello value of exactly "0" lets the greeting go ahead. Any other
                        // value stops here with the already-greeted toast.
                        if (!"0".equals(obj.getHello())) {
                            ToastUitl.showToast(getContext(), "已经打过招呼，请耐心等待回复");
                            return;
                        }
                        // The request is fired without waiting for it, and the button switches to
                        // the sent style at once.
                        net_Sayhello(obj.getUserlogin());
                        textView.setText("已发送");
                        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        textView.setBackground(getResources().getDrawable(R.mipmap.ic_hollo_s));

                        // Marks the bean itself, so a later rebind of this row keeps the sent
                        // style and a second click stops at the guard above.
                        obj.setHello("1");
                        // This local list hides the field `data`. A peer with no row in the local
                        // message table is inserted. An existing row is rewritten only when the
                        // stored name or head URL differs from the card's.
                        List<MessageBean2> data = FinalDbHelper2.search(getActivity(), obj.getHxId());
                        if (data.size() == 0) {
                            MessageBean2 messageBean2 = new MessageBean2();
                            messageBean2.setName(obj.getName());
                            messageBean2.setHeadUrl(obj.getHeadUrl());
                            messageBean2.setUsername(obj.getHxId());
                            messageBean2.setUserId(obj.getUserId());
                            FinalDbHelper2.saveDB(getContext(), messageBean2);
                        } else {// 存在名字或头像不一致的情况要保存修改库
                            // Compares against the first stored row for this hxId.
                            if (!FinalDbHelper2.search(getContext(), obj.getHxId()).get(0).getName()
                                    .equals(obj.getName())
                                    || !FinalDbHelper2.search(getContext(), obj.getHxId()).get(0)
                                            .getHeadUrl().equals(obj.getHeadUrl())) {
                                MessageBean2 messageBean2 = new MessageBean2();
                                messageBean2.setName(obj.getName());
                                messageBean2.setHeadUrl(obj.getHeadUrl());
                                messageBean2.setUsername(obj.getHxId());
                                messageBean2.setUserId(obj.getUserId());
                                FinalDbHelper2.updateDB(getContext(), obj.getHxId(), messageBean2);
                            }
                        }
                        String message = "你好，很高兴认识你！";
                        // The greeting goes to the card's hxId, which the load callbacks set from
                        // user_login. The message carries the sender's name, head picture and uid
                        // as attributes, and fixed fallback strings are used only when the
                        // preference lookup returns null.
                        EMMessage emMessage= EMMessage.createTxtSendMessage(message, obj.getHxId());
                        // 附带发送昵称
                        if (SharedPreferencesUtil.getData(getContext(),
                                "username", "u") == null) {
                            emMessage.setAttribute("name", "fasongwerw");
                        } else {
                            emMessage
                                    .setAttribute("name", (String) SharedPreferencesUtil.getData(
                                            getContext(), "username", "u"));
                        }

                        if (SharedPreferencesUtil.getData(getContext(),
                                "userlogo", "u") == null) {
                            emMessage.setAttribute("headPicUrl", "1231241234");
                        } else {
                            emMessage.setAttribute("headPicUrl",
                                    (String) SharedPreferencesUtil.getData(getContext(),
                                            "userlogo", "u"));
                        }
                        emMessage.setAttribute("uid", MyApplication.getUserId_2());
                        EMClient.getInstance().chatManager().sendMessage(emMessage);
                    }
                });
            }
        };
    }

    /**
     * 打招呼
     */
    private void net_Sayhello(String userLogins) {
        // For the batch greeting this is a comma-joined list such as "a,b,c", sent as
        // to_user_login.
        RequestCall call = OkHttpUtils.post()
                .url(BaseURL.hello)
                .addParams("token", MyApplication.getTokenId())
                .addParams("user_id", MyApplication.getUserId_2())
                .addParams("to_user_login", userLogins)
                .build();

        // BaseCallBack turns the reply into a BaseBean before onResponse runs.
        call.execute(new BaseCallBack(getActivity()) {
            /**
             * 返回数据
             *
             * @param response
             */
            @Override
            public void onResponse(BaseBean response) {
                // A code of "1" means success, and only then is an open batch dialog dismissed.
                // The server's message is shown as a toast in both cases.
                if (response.getCode().equals("1")) {// 成功
                    if (!(alertView == null)) {
                        alertView.dismiss();
                    }
                }
                ToastUitl.showToast(getActivity(), response.getMessage());
            }
        });
    }

    private void initView() {
        // The left title button opens the search page. Its result arrives later through getResult.
        setLeftView(R.mipmap.ic_sousuo, new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                //点击后打开搜索页，选择完条件后通过回调返回数据再加载额外的数据
                SearchActivity.startSearchActivity(getActivity(),
                        new SearchActivity.SearchCallback() {
                    // The page argument from the search page is not used. The request always
                    // starts from index, which is reset to 1.
                    @Override
                    public void getResult(String page,String agestart, String ageend,
                                          String provinceid,
                                          String Cityid, String Nickname, String Sex) {

                        // Page 1 is requested after clearing data and data1, so results replace
                        // the nearby list instead of appending. data2 is left as is.
                        index = 1;
                        data.clear();
                        data1.clear();

                        // Kept in fields so that later pull-down and pull-up calls on the nearby
                        // tab keep using the same search criteria.
                        OneFragment.this.agestart =agestart;
                        OneFragment.this.ageend =ageend;
                        OneFragment.this.provinceid =provinceid;
                        OneFragment.this.Cityid =Cityid;
                        OneFragment.this.Nickname =Nickname;
                        OneFragment.this.Sex =Sex;

                        net_search(index+"",agestart, ageend, provinceid, Cityid, Nickname, Sex);
                    }
                });

            }
        });

        // The right title button shows the user's rose count, read from MainActivity.getYB.
        setRightView("", R.mipmap.ic_rose3, new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                final String[] items = {"取消", "充值"};
                new AlertView("提示", "您当前的玫瑰数量为" + ((MainActivity) getActivity()).getYB(), null, items,
                        null,
                        getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                // In the items array, index 1 is the top-up entry and opens
                                // VIPActivity. Index 0 only closes the dialog.
                                if (position == 1) {
                                    Intent intent = new Intent(getActivity(), VIPActivity.class);
                                    startActivity(intent);
                                }

                            }
                        }).setCancelable(true).show();
            }
        });
        // Opens the batch greeting dialog only within one hour of the "oneTime" stamp. That stamp
        // is written only when initView auto-shows the dialog, so outside that window the button
        // does nothing.
        view.findViewById(R.id.btn_group).setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // One hour is 60*60*1000 = 3,600,000 ms. For example, a stamp 1,800,000 ms old
                // passes, while one 4,000,000 ms old is ignored.
                if (System.currentTimeMillis() - (long) com.hyphenate.easeui.utils.SharedPreferencesUtil.getData(getContext(), "oneTime", 0L)<60*60*1000){//一键打招呼一小时有效
                    // Looks up the user's own hxId, with a default of "0", in the local message
                    // table. The type of the first matching row decides the member level, so the
                    // lookup expects at least one row.
                    String myHxId = (String) com.hyphenate.easeui.utils.SharedPreferencesUtil.getData(getActivity(), "myHxId", "0");
                    List<MessageBean2> data = FinalDbHelper2.search(getActivity(), myHxId);
                    if (data.get(0).getType()==0){//普通会员
                        // Regular members have a stored open count. Counts 0, 1 and 2 open the
                        // dialog and are incremented, and from 3 on only the toast is shown.
                        // Nothing here resets the count.
                        int showNum = (int) com.hyphenate.easeui.utils.SharedPreferencesUtil.getData(getContext(), "showNum", 0);
                        if (showNum<3){
                            com.hyphenate.easeui.utils.SharedPreferencesUtil.saveData(getContext(), "showNum", showNum+1);
                            showAlert();
                        }else {
                            ToastUitl.showToast(getContext(), "非VIP会员，一天只有3次一键打招呼机会");
                        }
                    }else {
                        showAlert();
                    }
                }
            }
        });

        // Tab switch. Each case copies that tab's cache into `data` and then sets pos.
        setCenter("附近", "动态", new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    // Restores the nearby rows from data1 without a request.
                    case R.id.radioButton_01:
                        data.clear();
                        data.addAll(data1);
                        adapter.notifyDataSetChanged();
                        pos = 0;
                        break;
                    case R.id.radioButton_03:
                        // Asks for page index2 (normally 1) on the first selection only. The
                        // response comes after pos is 1 below, so it appends to both data and
                        // data2.
                        if (isFirst) {//只在第一次加载
                            net_dynamic(((MainActivity)getActivity()).getLon(),
                                    ((MainActivity)getActivity()).getLat(), index2+"");
                            isFirst = false;
                        }
                        data.clear();
                        data.addAll(data2);
                        adapter.notifyDataSetChanged();
                        pos = 1;
                        break;
                }
            }
        });

        // The grid can be pulled both ways: down reloads page 1, and up requests the next page.
        gridview = (PullToRefreshGridView) view.findViewById(R.id.gridview_one);
        gridview.setAdapter(adapter);
        gridview.setMode(PullToRefreshBase.Mode.BOTH);//设置双向加载

        // The batch dialog opens by itself when no stamp exists yet (the default is 0) or the
        // stamp is more than an hour old. The stamp is then set to now, which also opens the
        // one-hour window for the button above.
        if ((long) com.hyphenate.easeui.utils.SharedPreferencesUtil.getData(getContext(), "oneTime", 0L)==0){
            showAlert();
            com.hyphenate.easeui.utils.SharedPreferencesUtil.saveData(getContext(), "oneTime", System.currentTimeMillis());
        }else if (System.currentTimeMillis() - (long) com.hyphenate.easeui.utils.SharedPreferencesUtil.getData(getContext(),
                "oneTime", 0L)>60*60*1000){
            showAlert();
            com.hyphenate.easeui.utils.SharedPreferencesUtil.saveData(getContext(), "oneTime", System.currentTimeMillis());
        }

        // data1 is still empty at this point, so the grid starts blank until the request at the
        // end of initView returns.
        data.clear();
        data.addAll(data1);
        adapter.notifyDataSetChanged();
        //设置上下拉监听事件
        gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            /**
             * 下拉刷新
             *
             * @param refreshView
             */
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // A nearby pull-down clears both the shown list and its cache, then reloads page
                // 1. The search endpoint is used when every criterion except Sex is non-null, and
                // the nearby endpoint otherwise.
                if (pos == 0) {

                    index = 1;
                    data.clear();
                    data1.clear();

                    //先判断是否是从搜索页回来的，再加载数据
                    if (agestart!=null &&ageend!=null&&provinceid!=null&&Cityid!=null&&Nickname
                            !=null){
                        net_search(index+"",agestart,ageend,provinceid,Cityid,Nickname,Sex);
                    }else {
                        net_search(((MainActivity)getActivity()).getLon(),
                                ((MainActivity)getActivity()).getLat(),index+"");
                    }

                } else {
                    // A posts pull-down clears the shown list and data2, then reloads posts page
                    // 1.
                    index2 = 1;
                    data.clear();
                    data2.clear();
                    net_dynamic(((MainActivity)getActivity()).getLon(),
                            ((MainActivity)getActivity()).getLat(),index2+"");
                }

                // The spinner is stopped after 1000 ms whatever the request does. A callback that
                // returns rows stops it earlier.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gridview.onRefreshComplete();
                    }
                }, 1000);
            }

            /**
             * 上拉加载
             *
             * @param refreshView
             */
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                if (pos == 0) {
                    // Page goes 1 → 2 after the first load or a pull-down. Rows are appended,
                    // never replaced.
                    index++;
                    // Uses the same criteria check as the pull-down, so paging stays on whichever
                    // endpoint loaded page 1.
                    if (agestart!=null&&ageend!=null&&provinceid!=null&&Cityid!=null&&Nickname!=null){
                        net_search(index+"",agestart,ageend,provinceid,Cityid,Nickname,Sex);
                    }else {
                        net_search(((MainActivity)getActivity()).getLon(),
                                ((MainActivity)getActivity()).getLat(),index+"");
                    }
                } else {
                    // Posts page goes 1 → 2 on the first pull-up. The callback appends the new
                    // rows.
                    index2++;
                    net_dynamic(((MainActivity)getActivity()).getLon(),
                            ((MainActivity)getActivity()).getLat(), index2+"");
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gridview.onRefreshComplete();
                    }
                }, 1000);
            }
        });

        // 跳转详情页 然后记录下你访问了他
        gridview.setOnItemClickListener(new privenix.com.lookfriends.base.OnItemClickListener() {
            @Override
            public void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is cast to an int and used as the index into `data`, the list
                // currently shown.
                String userId = data.get((int) id).getUserId();
                // The visit is recorded with a request that is not waited on, and the profile
                // opens at once.
                net_addvisitor(userId);
                Intent intent = new Intent(getActivity(), MyInfoActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
            }
        });

        //Application回调 设置消息页面
        ll_message_info = (LinearLayout) view.findViewById(R.id.ll_message_info);
        iv_msg_head = (ImageView) view.findViewById(R.id.iv_msg_head);
        tv_msg_name = (TextView) view.findViewById(R.id.tv_msg_name);
        tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        tv_into_msg = (TextView) view.findViewById(R.id.tv_into_msg);

        // Kept for showMessageInfo. The initial nearby load that follows requests page index+"",
        // which is "1" here.
        context = this.getActivity();

        //加载数据
        net_search(((MainActivity)getActivity()).getLon(),
                ((MainActivity)getActivity()).getLat(),index+"");
    }

    /**
     * Set to the activity in initView. showMessageInfo loads its image with it, so that method
     * needs initView to have run.
     */
    public Context context;

    @Override
    public void onResume() {
        // The callback is registered again on every resume. Messages may arrive off the UI thread,
        // so the view updates are posted with runOnUiThread.
        super.onResume();
        //Application回调 设置接收到消息时的响应
        ((MyApplication) getActivity().getApplication()).setiMsg(
                new MyApplication.IMsg() {
                    @Override
                    public void getMsg(final String headUrl, final String name, final String msg,
                                       final String hxId) {
                        LogUtil.showLog("Application 回掉");
                        LogUtil.showLog("head--" + headUrl + "name--" + name + "msg" + msg);


                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                ll_message_info.setVisibility(View.VISIBLE);
                                Glide.with(getActivity()).load(headUrl).into(iv_msg_head);
                                tv_msg_name.setText(name);
                                tv_msg.setText(msg);

                                // The enter button opens ChatActivity for the sender and hides the
                                // banner. Each new message attaches a new listener carrying that
                                // message's sender.
                                tv_into_msg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        Intent intent = new Intent(getActivity(), ChatActivity.class);

                                        Bundle arguments = new Bundle();
                                        // The chat type and hxId are sent in a Bundle, while the
                                        // name and logo go as separate extras.
                                        arguments.putInt("chatType", 1);
                                        arguments.putString("userId", hxId);
                                        intent.putExtras(arguments);

                                        intent.putExtra("username", name);
                                        intent.putExtra("userlogo", headUrl);

                                        getActivity().startActivity(intent);
                                        ll_message_info.setVisibility(View.GONE);

                                    }
                                });
                                // The empty listener makes the banner clickable, so touches on it
                                // are consumed instead of reaching the grid underneath.
                                ll_message_info.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                });
                            }
                        });
                    }
                }
        );

    }

    /**
     * The application would otherwise keep calling this fragment's listener after it is gone.
     */
    @Override
    public void onDestroy() {
        ((MyApplication) getActivity().getApplication()).setiMsg(null);
        super.onDestroy();
    }

    /**
     * Fills the banner from outside without the runOnUiThread hop, so callers must already be on
     * the UI thread. It does not set tv_into_msg, which keeps whatever listener the last onResume
     * message attached.
     */
    public void showMessageInfo(String headUrl, String name, String msg) {
        ll_message_info.setVisibility(View.VISIBLE);
        Glide.with(context).load(headUrl).into(iv_msg_head);
        tv_msg_name.setText(name);
        tv_msg.setText(msg);
    }

    /**
     * Inflates dialog_hello and wraps it in an AlertView with no title and no buttons. The result
     * is stored in alertView so that net_Sayhello can close it after a successful batch greeting.
     */
    private void showAlert() {
        //动态加载布局文件
        alertV = LayoutInflater.from(getContext()).inflate(R.layout.dialog_hello, null);
        alertView = new AlertView(null, null, null, null, null, getActivity(), AlertView
                .Style.Alert,
                null).addExtView(alertV);
        alertView.setCancelable(true);
        alertView.show();

        //加载具体布局文件的View，设置点击事件与监听
        ImageView iv_head_01 = (ImageView) alertV.findViewById(R.id.iv_head_01);

        // Filled from the same image as iv_head_01, but drawn as a circle through CircleTransform.
        ImageView iv_head_11 = (ImageView) alertV.findViewById(R.id.iv_head_11);

        String url = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1488708400203&di=59043fd1bdd2af9f01a48fb383b9950d&imgtype=0&src=http%3A%2F%2Fwww.itouxiang.net%2Fuploads%2Fallimg%2F140503%2F1_140503011302_2.jpg";
        Glide.with(getActivity()).load(url).into(iv_head_01);


        Glide.with(getActivity()).load(url).transform(new CircleTransform(getActivity())).into(
                iv_head_11);

        ImageView iv_head_02 = (ImageView) alertV.findViewById(R.id.iv_head_02);
        String url2 = "https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/" +
                "u=774155912,431777973&fm=23&gp=0.jpg";
        Glide.with(getActivity()).load(url2).into(iv_head_02);
        ImageView iv_head_03 = (ImageView) alertV.findViewById(R.id.iv_head_03);
        String url3 = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/" +
                "u=1786605778,3621169363&fm=23&gp=0.jpg";
        Glide.with(getActivity()).load(url3).into(iv_head_03);
        ImageView iv_head_04 = (ImageView) alertV.findViewById(R.id.iv_head_04);
        String url4 = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1489303155&di=49f85b722d461a79f6e83bc7d1584f54&imgtype=jpg&er=1&src=http%3A%2F%2Fp4.gexing.com%2FG1%2FM00%2FF4%2F56%2FrBACE1HqOKPDq9KnAAAnOgrjr8A888_200x200_3.jpg";
        Glide.with(getActivity()).load(url4).into(iv_head_04);


        // The send button greets the first rows of whatever list is currently shown, on either
        // tab.
        alertV.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // With no rows loaded, the toast asks for a refresh and nothing is sent.
                if (data.size() == 0) {
                    ToastUitl.showToast(getContext(), "请先检查网络并刷新数据");
                } else {
                    // mNum ends up as min(6, data.size()). For example, 4 rows gives 4 greetings,
                    // and 10 rows gives 6.
                    int mNum = 6;//默认打6个招呼
                    String userLogins = "";
                    if (data.size() > 6) {
                        mNum = 6;
                    } else {
                        mNum = data.size();
                    }
                    // Builds the ID list as "a", then "a,b", and so on, without a leading comma,
                    // to send to the hello endpoint.
                    for (int i = 0; i < mNum; i++) {// 循环调用
                        if (i != 0) {//拼用户环信ID，为打招呼接口做准备
                            userLogins = userLogins + "," + data.get(i).getHxId();
                        } else {//第一个不加拼接符
                            userLogins = data.get(i).getHxId();
                        }
                        //保存到消息界面
                        List<MessageBean2> data = FinalDbHelper2.search(getActivity(),
                                OneFragment.this.data.get(i).getHxId());

                        // The local list above hides the field, so the shown rows are read through
                        // OneFragment.this.data. Unlike a single greeting, an existing entry is
                        // always rewritten here, including its online flag.
                        if (data.size() == 0) {
                            MessageBean2 messageBean2 = new MessageBean2();
                            messageBean2.setName(OneFragment.this.data.get(i).getName());
                            messageBean2.setHeadUrl(OneFragment.this.data.get(i).getHeadUrl());
                            messageBean2.setUsername(OneFragment.this.data.get(i).getHxId());
                            messageBean2.setUserId(OneFragment.this.data.get(i).getUserId());
                            messageBean2.setIsOnlien(OneFragment.this.data.get(i).getIsOnline());
                            FinalDbHelper2.saveDB(getContext(), messageBean2);
                        } else {// 已存在则更新库
                            MessageBean2 messageBean2 = new MessageBean2();
                            messageBean2.setName(OneFragment.this.data.get(i).getName());
                            messageBean2.setHeadUrl(OneFragment.this.data.get(i).getHeadUrl());
                            messageBean2.setUsername(OneFragment.this.data.get(i).getHxId());
                            messageBean2.setUserId(OneFragment.this.data.get(i).getUserId());
                            messageBean2.setIsOnlien(OneFragment.this.data.get(i).getIsOnline());
                            FinalDbHelper2.updateDB(getContext(), OneFragment.this.data.get(i)
                            .getHxId(), messageBean2);
                        }

                        // Each peer gets its own chat message with the same text and attributes as
                        // a single greeting.
                        String message = "你好，很高兴认识你！";
                        //环信消息发送使用 要发给谁
                        EMMessage emMessage = EMMessage.createTxtSendMessage(message,
                                OneFragment.this.data.get(i).getHxId());
                        // 附带发送昵称
                        if (SharedPreferencesUtil.getData(getContext(),
                                "username", "u") == null) {
                            emMessage.setAttribute("name", "fasongwerw");
                        } else {
                            emMessage
                                    .setAttribute("name", (String) SharedPreferencesUtil.getData
                                            (getContext(), "username", "u"));
                        }
                        // 附带发送头像
                        if (SharedPreferencesUtil.getData(getContext(),
                                "userlogo", "u") == null) {
                            emMessage.setAttribute("headPicUrl", "1231241234");
                        } else {
                            emMessage
                                    .setAttribute("headPicUrl", (String) SharedPreferencesUtil
                                            .getData
                                            (getContext(), "userlogo", "u"));
                        }
                        emMessage.setAttribute("uid", MyApplication.getUserId_2());
                        EMClient.getInstance().chatManager().sendMessage(emMessage);
                    }

                    // One hello request covers every greeted peer. If it succeeds, the dialog is
                    // closed.
                    net_Sayhello(userLogins);
                }
            }
        });
    }

    /**
     * 附近的人加载网络数据
     *
     * @param lng
     * @param lat
     * @param page
     */
    public void net_search(String lng, String lat, String page) {
        // Asks for 10 rows per page around the coordinates passed in, plus the city, province and
        // street taken from MainActivity.
        RequestCall call = OkHttpUtils.post()
                .url(BaseURL.nearby)
                .addParams("token", MyApplication.getTokenId())
                .addParams("user_id", MyApplication.getUserId_2())
                .addParams("lng", lng)
                .addParams("lat", lat)
                .addParams("page", page)
                .addParams("row", "10")
                .addParams("city", ((MainActivity) getActivity()).getCity()).addParams("province", ((MainActivity) getActivity()).getProvince())
                .addParams("street", ((MainActivity) getActivity()).getStreet())
                .build();
        
        // Rows are appended to the existing lists, never replaced. The pull-down handler clears
        // the lists beforehand when a fresh page 1 is wanted.
        call.execute(new BaseCallBack(getActivity()) {
            @Override
            public void onResponse(BaseBean response) {
                // Only a code of "1" is parsed. Any other code shows the server's message.
                if (response.getCode().equals("1")) {// 成功
                    NetNearbyBean bean = new Gson().fromJson(response.getData(),
                            NetNearbyBean.class);
                    // An empty (null) list only stops the spinner, so the lists and the adapter
                    // are left untouched.
                    if (bean.getList() == null) {//没有附近的人
                        gridview.onRefreshComplete();
                    } else {
                        for (int i = 0; i < bean.getList().size(); i++) {
                            NearbyBean bean1 = new NearbyBean();
                            bean1.setSex(bean.getList().get(i).getSex());
                            bean1.setAddress(bean.getList().get(i).getArea());
                            bean1.setContent(bean.getList().get(i).getMonolog());
                            bean1.setHeadUrl(bean.getList().get(i).getAvatar());
                            bean1.setHeight(bean.getList().get(i).getHeight());
                            bean1.setName(bean.getList().get(i).getUser_nicename());
                            // This km value is overwritten at the setHello call below, so hello
                            // ends up as the server's hello field.
                            bean1.setHello(bean.getList().get(i).getKm() + "");
                            bean1.setAge(bean.getList().get(i).getAge() + "");
                            bean1.setUserlogin(bean.getList().get(i).getUser_login());
                            bean1.setUserId(bean.getList().get(i).getId());
                            // The chat ID and the login used by the hello request are the same
                            // user_login value.
                            bean1.setHxId(bean.getList().get(i).getUser_login());
                            // The distance label is built from km, so a km of 3 gives 距离3千米.
                            bean1.setNearby("距离" + bean.getList().get(i).getKm() + "千米");
                            bean1.setHello(bean.getList().get(i).getHello());
                            bean1.setIsOnline(bean.getList().get(i).getIsonline());
                            // Added to the nearby cache, and to the shown list while the nearby
                            // tab is active. The cache keeps it across tab switches.
                            if (pos == 0) {
                                data.add(bean1);
                            }
                            data1.add(bean1);
                        }
                        // The adapter is notified once after all rows are added, not once per row.
                        adapter.notifyDataSetChanged();
                        gridview.onRefreshComplete();
                    }
                } else {
                    Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 动态加载网络数据
     *
     * @param lng
     * @param lat
     * @param page
     */
    public void net_dynamic(String lng, String lat, String page) {
        // Posts request: page number, 10 rows, and the same region fields as the nearby request.
        // The lng and lat arguments are not sent.
        RequestCall call = OkHttpUtils.post()
                .url(BaseURL.newsUrl)
                .addParams("token", MyApplication.getTokenId())
                .addParams("user_id", MyApplication.getUserId_2())
                .addParams("page", page)
                .addParams("city", ((MainActivity) getActivity()).getCity())
                .addParams("province", ((MainActivity) getActivity()).getProvince())
                .addParams("street", ((MainActivity) getActivity()).getStreet())
                .addParams("row", "10")
                .build();
        call.execute(new BaseCallBack(getActivity()) {
            @Override
            public void onResponse(BaseBean response) {
                if (response.getCode().equals("1")) {// 成功
                    // The reply is mapped into the same NearbyBean shape, so the one adapter can
                    // draw nearby, search and post rows alike.
                    DynamicBean bean = new Gson().fromJson(response.getData(), DynamicBean.class);
                    if (bean.getList() == null) {//没人发动态
                        gridview.onRefreshComplete();
                    } else {
                        for (int i = 0; i < bean.getList().size(); i++) {
                            NearbyBean bean1 = new NearbyBean();
                            bean1.setSex(bean.getList().get(i).getSex());
                            // For posts, the address line shows the city id and the content shows
                            // the post title.
                            bean1.setAddress(bean.getList().get(i).getCityid());
                            bean1.setContent(bean.getList().get(i).getTitle());
                            bean1.setHeadUrl(bean.getList().get(i).getAvatar());
                            bean1.setHeight(bean.getList().get(i).getHeight());
                            bean1.setName(bean.getList().get(i).getUser_nicename());
                            bean1.setAge(bean.getList().get(i).getAge() + "");
                            bean1.setUserId(bean.getList().get(i).getUid());
                            bean1.setUserlogin(bean.getList().get(i).getUser_login());
                            bean1.setHxId(bean.getList().get(i).getUser_login());
                            bean1.setHello(bean.getList().get(i).getHello());
                            // Post rows are always marked offline and carry a fixed "updated a
                            // post" label instead of a distance.
                            bean1.setIsOnline("0");
                            bean1.setNearby("他更新了动态");
                            // Added to the posts cache, and to the shown list while the posts tab
                            // is active.
                            if (pos == 1) {
                                data.add(bean1);
                            }
                            data2.add(bean1);
                        }
                        adapter.notifyDataSetChanged();
                        gridview.onRefreshComplete();
                    }
                } else {
                    Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //搜索条件数据的加载
    public void net_search(String page,String agestart,String ageend,String provinceid,String
            Cityid,String Nickname,String Sex) {
        // Sends the stored criteria as agestart, ageend, provinceid, cityid, nckname and Sex, with
        // 10 rows per page.
        RequestCall call = OkHttpUtils.post()
                .url(BaseURL.searchUrl)
                .addParams("token", MyApplication.getTokenId())
                .addParams("user_id", MyApplication.getUserId_2())
                .addParams("page", page)
                .addParams("row", "10")
                .addParams("agestart", agestart)
                .addParams("ageend", ageend)
                .addParams("provinceid", provinceid)
                .addParams("cityid", Cityid)
                .addParams("nckname", Nickname)
                .addParams("Sex", Sex)
                .build();
        call.execute(new BaseCallBack(getActivity()) {
            @Override
            public void onResponse(BaseBean response) {
                // These are debug log markers that trace how far the callback got.
                LogUtil.showLog("1111111111111111111111111");
                if (response.getCode().equals("1")) {// 成功
                    SearchBean bean = new Gson().fromJson(response.getData(), SearchBean.class);
                    LogUtil.showLog("2222222222222222222222222");
                    if (bean.getList() == null) {//没有搜索结果
                        gridview.onRefreshComplete();
                    } else {
                        for (int i = 0; i < bean.getList().size(); i++) {
                            NearbyBean bean1 = new NearbyBean();
                            bean1.setSex(bean.getList().get(i).getSex());
                            bean1.setAddress(bean.getList().get(i).getCityid());
                            bean1.setContent(bean.getList().get(i).getMonolog());
                            bean1.setHeadUrl(bean.getList().get(i).getAvatar());
                            bean1.setHeight(bean.getList().get(i).getHeight());
                            bean1.setName(bean.getList().get(i).getUser_nicename());
                            bean1.setUserId(bean.getList().get(i).getId());
                            bean1.setAge(bean.getList().get(i).getAge() + "");
                            bean1.setHello(bean.getList().get(i).getHello());
                            bean1.setUserlogin(bean.getList().get(i).getUser_login());
                            bean1.setHxId(bean.getList().get(i).getUser_login());
                            bean1.setNearby("他更新了动态");

                            // Search results go to the nearby cache and are shown only while the
                            // nearby tab is active. They carry the posts label and no online flag.
                            if (pos==0){
                                data.add(bean1);
                            }
                            data1.add(bean1);
                        }
                        // Here the spinner is stopped before the adapter is notified, which is the
                        // reverse of the other two loaders.
                        gridview.onRefreshComplete();
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 记录谁访问谁了
     *
     * @param Uid
     */
    public void net_addvisitor(String Uid) {
        // Records that the current user opened the profile of Uid.
        RequestCall call = OkHttpUtils.post()
                .url(BaseURL.addvisitor)
                .addParams("token", MyApplication.getTokenId())
                .addParams("user_id", MyApplication.getUserId_2())
                .addParams("uid", Uid)
                .build();
        call.execute(new BaseCallBack(getActivity()) {
            @Override
            public void onResponse(BaseBean response) {
                // The reply is only reported when it is not a success.
                if (!response.getCode().equals("1")) {
                    Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
