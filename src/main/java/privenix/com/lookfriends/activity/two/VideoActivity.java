/*
 * Shows one user's video with a profile header and a list of the people who viewed it, and lets
 * the current user send roses or open a chat. onCreate builds the viewer adapter first, then wires
 * the views and starts net_search for the user id passed in the launching intent. When a
 * successful response arrives, the header and player are filled and the viewers are appended to
 * the list. The fields uId, hxId and listBean stay unset until that response arrives, and the
 * video-show, chat and rose-gift actions read them. Gifting checks a locally stored rose count
 * keyed by the user's own chat id, and net_Consumption writes back the count the server returns.
 */
package privenix.com.lookfriends.activity.two;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.FinalDbHelper2;
import com.hyphenate.easeui.utils.MessageBean2;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import fm.jiecao.jcvideoplayer_lib.JCUserActionStandard;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import privenix.com.lookfriends.R;
import privenix.com.lookfriends.activity.five.MyInfoActivity;
import privenix.com.lookfriends.activity.three.ChatActivity;
import privenix.com.lookfriends.app.MyApplication;
import privenix.com.lookfriends.base.BaseActivity;
import privenix.com.lookfriends.base.MoreBaseAdapter;
import privenix.com.lookfriends.base.OnClickListener;
import privenix.com.lookfriends.bean.BaseBean;
import privenix.com.lookfriends.bean.two.VideDetailBean;
import privenix.com.lookfriends.bean.two.VideoDetailBeanNet;
import privenix.com.lookfriends.callback.BaseCallBack;
import privenix.com.lookfriends.util.BaseURL;
import privenix.com.lookfriends.util.LogUtil;
import privenix.com.lookfriends.util.SharedPreferencesUtil;
import privenix.com.lookfriends.util.ToastUitl;

public class VideoActivity extends BaseActivity implements View.OnClickListener {
    public static VideoActivity videoActivity;
    public ImageView iv_bg, iv_play;
    private JCVideoPlayerStandard mJcVideoPlayerStandard;
    private BaseAdapter adapter;
    /**
     * Backing list shared with the adapter; net_search only appends to it, so each successful call
     * adds rows after those already shown.
     */
    private ArrayList<VideDetailBean> data;
    private ListView listview;
    private LinearLayout ll_sendMessage, ln_flowers, VideoShow;
    private ImageView iv_head, ImageVideo;
    private TextView tv_name, tv_city, tv_info, tv_lift, tv_pNum;
    /**
     * Last parsed response; stays null until net_search gets code "1", which is why the chat
     * button does nothing before then.
     */
    private VideoDetailBeanNet listBean;
    /**
     * uId is the video owner's user id and hxId the login used as the chat id; both are copied
     * from the response, and uId is null until then.
     */
    private String hxId = "", uId;
    /**
     * Gets a click listener only when the server answers with a code other than "1"; until then
     * tapping it does nothing.
     */
    private RelativeLayout rl_more;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // Each new instance overwrites this static field, so it points at the most recently created
        // screen until that one is destroyed.
        videoActivity = this;
        // initData must run before iniview because iniview hands the adapter to the ListView.
        initData();
        iniview();
        // initPlayer uses this field when the net_search response is handled, so it must be
        // assigned before that callback runs.
        mJcVideoPlayerStandard = (JCVideoPlayerStandard) findViewById(R.id.mn_videoplayer);

    }

    private void initPlayer(String url, String videoPic) {
        // Configures the player for the normal in-page layout with an empty title; playback starts
        // only when the user taps start.
        mJcVideoPlayerStandard.setUp(url, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
        // The thumbnail is whatever URL setHeadValue passes, which is the owner's avatar, not a
        // frame of the video.
        Glide.with(this).load(videoPic).into(mJcVideoPlayerStandard.thumbImageView);
        // The listener is set through a static method, so it is shared by every player rather than
        // bound to this one view.
        JCVideoPlayer.setJcUserAction(new MyUserActionStandard());
    }

    private void initData() {
        data = new ArrayList<>();
        adapter = new MoreBaseAdapter<VideDetailBean>(data, R.layout.item_two_video) {

            @Override
            public void bindView(ViewHolder holder, VideDetailBean obj) {
                // Only an exact empty string gets the placeholder name; a null name is passed to
                // setText as it is.
                if ("".equals(obj.getName()))
                    holder.setText(R.id.tv_name, "猜猜我的名字");
                else
                    holder.setText(R.id.tv_name, obj.getName());


                // An empty height is shown as 170; any other value, including null, is used
                // unchanged.
                if ("".equals(obj.getHeight()))
                    holder.setText(R.id.tv_height, "170");
                else
                    holder.setText(R.id.tv_height, obj.getHeight());

                holder.setText(R.id.tv_city, obj.getCity());
                // The rose count is written only when present, so a row with a null count keeps
                // whatever text the view already holds.
                if (obj.getRose() != null) {
                    holder.setText(R.id.tv_rose, obj.getRose());
                }
                // Sex "0" selects the male icon and theme4 colors; any other value, including
                // null, falls to the female styling.
                if ("0".equals(obj.getSex())) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_man);
                    // setCompoundDrawables draws using the drawable's own bounds, so they are set
                    // to its minimum size first; without bounds the icon would not appear.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    ((TextView) holder.getView(R.id.tv_age)).setCompoundDrawables(drawable, null, null, null);
                    ((TextView) holder.getView(R.id.tv_age)).setBackground(getResources().getDrawable(R.drawable.shape_square_circular_primary5));
                    ((TextView) holder.getView(R.id.tv_age)).setTextColor(ContextCompat.getColor(VideoActivity.this, R.color.theme4));
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_gril);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    ((TextView) holder.getView(R.id.tv_age)).setCompoundDrawables(drawable, null, null, null);
                    ((TextView) holder.getView(R.id.tv_age)).setBackground(getResources().getDrawable(R.drawable.shape_square_circular_primary2));
                    ((TextView) holder.getView(R.id.tv_age)).setTextColor(ContextCompat.getColor(VideoActivity.this, R.color.colorPrimary));
                }
                ((TextView) holder.getView(R.id.tv_age)).setText(obj.getAge());
                ImageView imageView = (ImageView) holder.getView(R.id.iv_head);
                // Glide loads the avatar asynchronously into the row's head image.
                Glide.with(VideoActivity.this).load(obj.getHeadUrl()).into(imageView);


            }
        };
    }

    private void iniview() {
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        rl_more = (RelativeLayout) findViewById(R.id.rl_more);
        VideoShow = (LinearLayout) findViewById(R.id.VideoShow);
        VideoShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // uId is set only after a successful response, so before that the tap is ignored.
                if (uId != null) {
                    Intent intent = new Intent(VideoActivity.this, VideoShowActivity.class);
                    intent.putExtra("userId", uId);
                    startActivity(intent);
                    // This screen is closed after opening the show screen, so Back will not return
                    // here.
                    finish();
                }

            }
        });
        setToolbar("视频秀");
        setLeftView(R.mipmap.back_white, new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        tv_info = (TextView) findViewById(R.id.tv_info);
        tv_pNum = (TextView) findViewById(R.id.tv_pNum);
        listview = (ListView) findViewById(R.id.listview2);
        // Inflating with the list as parent but not attaching it gives the header list layout
        // params; it is added as a header below.
        View head = LayoutInflater.from(this).inflate(R.layout.head_video, listview, false);
        iv_head = (ImageView) head.findViewById(R.id.iv_head);
        tv_name = (TextView) head.findViewById(R.id.tv_name);
        tv_city = (TextView) head.findViewById(R.id.tv_group);
        LinearLayout ln_data = (LinearLayout) head.findViewById(R.id.ln_data);
        ln_data.setOnClickListener(new View.OnClickListener() {//视频界面点击头像进入个人主页
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VideoActivity.this, MyInfoActivity.class);
                // If tapped before the response arrives, uId is still null and is passed as such.
                intent.putExtra("userId", uId);
                startActivity(intent);
            }
        });
        ln_flowers = (LinearLayout) findViewById(R.id.ln_flowers);
        ln_flowers.setOnClickListener(this);
        ImageVideo = (ImageView) findViewById(R.id.ImageVideo);
        ImageVideo.setOnClickListener(this);
        // The header is added before setAdapter, which ListView requires on older platform
        // versions.
        listview.addHeaderView(head);
        listview.setAdapter(adapter);
        ll_sendMessage = (LinearLayout) findViewById(R.id.ll_sendMessage);
        ll_sendMessage.setOnClickListener(this);
        // Always asks for the first page; the result fills the header and appends viewers.
        net_search(getIntent().getStringExtra("userId"), "1");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Reached only after net_search installed this listener after a failed response; the
            // dialog offers cancel or buy.
            case R.id.rl_more:
                String[] items = {"取消", "购买"};

                new AlertView("提示", "亲！查看该视频需要消耗1朵玫瑰\n哦，点击购买按钮获取玫瑰吧", null, items, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                    public void onItemClick(Object o, int position) {
                        switch (position) {

                            // Position 1 is the buy button; position 0 (cancel) falls through with
                            // no action.
                            case 1:
                                Intent intent = new Intent(VideoActivity.this, VIPActivity.class);
                                startActivity(intent);
                                break;
                        }
                    }
                }).setCancelable(true).show();
                break;
            case R.id.ln_flowers:
                // The user's own chat id comes from preferences, defaulting to "11" when nothing
                // was saved, and keys the local rose record.
                String hxID = (String) SharedPreferencesUtil.getData(this, "myHxId", "11");
                List<MessageBean2> data = FinalDbHelper2.search(this, hxID);

                // Opens the pay screen when there is no record, the first record is null, or its
                // rose count is zero or below; for example a count of 3 shows the gift dialog,
                // while 0 goes to payment.
                if (!(!data.isEmpty() && data.get(0) != null && data.get(0).getRoseNum() > 0)) {
                    Intent intent = new Intent(this, PayServiceActivity.class);
                    startActivity(intent);
                } else {
                    String[] giftItems = {"取消", "购买"};

                    new AlertView("提示", "当前玫瑰数量为" + data.get(0).getRoseNum() + ",确定赠送玫瑰", null, giftItems, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                        public void onItemClick(Object o, int position) {
                            switch (position) {

                                case 1:
                                    // Confirming sends a fixed amount of "10" to the video owner;
                                    // the local count is refreshed only by the server's reply.
                                    net_Consumption("10");
                                    break;
                            }
                        }
                    }).setCancelable(true).show();

                }

                break;
            case R.id.ll_sendMessage:
                // listBean is non-null only after a successful load, so before that this tap does
                // nothing.
                if (listBean != null) {
                    Intent intent = new Intent(this, ChatActivity.class);
                    Bundle args = new Bundle();
                    args.putInt("chatType", 1);
                    // Chat is addressed by hxId, the owner's login from the response, while uid
                    // carries the numeric video user id.
                    args.putString("userId", hxId);
                    intent.putExtras(args);
                    intent.putExtra("username", listBean.getVideo().getNicename());
                    intent.putExtra("userlogo", listBean.getVideo().getAvatar());
                    intent.putExtra("uid", listBean.getVideo().getId());
                    intent.putExtra("isOnline", listBean.getVideo().getIsonline());
                    startActivity(intent);
                }

                break;
        }
    }

    public void net_search(String userId, String page) {
        // Posts the session token and own user id together with the target user id, a page size of
        // 10 and the page number.
        RequestCall call = OkHttpUtils.post()
                .url(BaseURL.playvideoUrl)
                .addParams("token", MyApplication.getTokenId())
                .addParams("user_id", MyApplication.getUserId_2())
                .addParams("id", userId)
                .addParams("row", "10")
                .addParams("page", page)
                .build();
        call.execute(new BaseCallBack(this) {

            @Override
            public void onResponse(BaseBean response) {

                // Code "1" means success; any other code enables the paid prompt on rl_more
                // instead of loading data.
                if (response.getCode().equals("1")) {
                    // The data string is parsed as JSON into the response bean; a null result
                    // leaves the screen unchanged.
                    listBean = new Gson().fromJson(response.getData(), VideoDetailBeanNet.class);
                    if (listBean != null) {
                        uId = listBean.getVideo().getUser_id();
                        hxId = listBean.getVideo().getUser_login();
                        setHeadValue(listBean);
                        // Each viewer is copied into a row bean; the city row shows the raw city
                        // id the server sends.
                        if (listBean.getViewers().getList() != null) {
                            for (int i = 0; i < listBean.getViewers().getList().size(); i++) {
                                VideDetailBean detailBean = new VideDetailBean();
                                detailBean.setHeadUrl(listBean.getViewers().getList().get(i).getAvatar());
                                detailBean.setAge(listBean.getViewers().getList().get(i).getAge());
                                detailBean.setCity(listBean.getViewers().getList().get(i).getCityid());
                                detailBean.setHeight(listBean.getViewers().getList().get(i).getHeight());
                                detailBean.setName(listBean.getViewers().getList().get(i).getNicename());
                                detailBean.setRose(listBean.getViewers().getList().get(i).getRoses());
                                detailBean.setSex(listBean.getViewers().getList().get(i).getSex());
                                data.add(detailBean);
                            }
                            // Only notified when a viewer list exists, so a response without
                            // viewers leaves the list as it was.
                            adapter.notifyDataSetChanged();
                        }

                    }
                } else {
                    rl_more.setOnClickListener(VideoActivity.this);
                }
            }
        });
    }

    /**
     * Fills the header, caption and play count and prepares the player; each text is trimmed, so a
     * missing field would throw.
     */
    public void setHeadValue(VideoDetailBeanNet listBean) {

        Glide.with(this).load(listBean.getVideo().getAvatar()).into(iv_head);
        tv_name.setText(listBean.getVideo().getNicename().trim());
        tv_city.setText(listBean.getVideo().getCityid().trim());
        tv_info.setText(listBean.getVideo().getTitle().trim());
        // The play count is shown with a suffix meaning plays; for example views "25" becomes 25
        // followed by that suffix.
        tv_pNum.setText(listBean.getVideo().getViews().trim() + "播放");
        initPlayer(listBean.getVideo().getFile(), listBean.getVideo().getAvatar());
        // The avatar also serves as the background image behind the player.
        Glide.with(this).load(listBean.getVideo().getAvatar()).into(iv_bg);
    }

    /**
     * Gives number roses to the video owner uId; on success the reply's data is the user's new
     * rose balance.
     */
    public void net_Consumption(final String number) {
        RequestCall call = OkHttpUtils.post()
                .url(BaseURL.roseNum)
                .addParams("token", MyApplication.getTokenId())
                .addParams("user_id", MyApplication.getUserId_2())
                .addParams("to_uid", uId)
                .addParams("amount", number)
                .build();
        call.execute(new BaseCallBack(this) {

            @Override
            public void onResponse(BaseBean response) {
                // Any code other than "1" is ignored silently, with no toast and no local change.
                if (response.getCode().equals("1")) {
                    ToastUitl.showToast(VideoActivity.this, "赠送成功");
                    String hxID = (String) SharedPreferencesUtil.getData(VideoActivity.this, "myHxId", "11");
                    List<MessageBean2> data = FinalDbHelper2.search(VideoActivity.this, hxID);

                    // With no local record a new one is created for this chat id; otherwise the
                    // first record found is updated in place.
                    if (data.size() == 0) {//本地尚无记录
                        MessageBean2 messageBean2 = new MessageBean2();
                        messageBean2.setUsername(hxID);
                        // The reply's data is parsed as an integer, for example "7" stores a count
                        // of 7; a non-numeric value makes parseInt throw NumberFormatException.
                        messageBean2.setRoseNum(Integer.parseInt(response.getData()));
                        FinalDbHelper2.saveDB(VideoActivity.this, messageBean2);
                    } else {
                        MessageBean2 messageBean2 = data.get(0);
                        messageBean2.setRoseNum(Integer.parseInt(response.getData()));
                        FinalDbHelper2.updateDB(VideoActivity.this, hxID, messageBean2);
                    }
                }

            }
        });
    }

    public void onBackPressed() {
        // The player gets the back press first, for example to leave fullscreen; only when it does
        // not handle it does the activity close.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases every player when the screen is hidden, so audio does not keep
        // playing in the background.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        // Releases any leftover player state before resuming, so the player returns to its
        // initial, unplayed state.
        JCVideoPlayer.releaseAllVideos();

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        LogUtil.showLog("11111111111111111111111");
        // Cleared only when it still points at this instance, so a newer screen's reference is not
        // wiped when an older one is destroyed.
        if (videoActivity == this) {
            videoActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Starting, pausing and resuming hide the title, play count, background and play icon. Auto
     * completion brings back only the title and count.
     */
    class MyUserActionStandard implements JCUserActionStandard {

        /**
         * type is one of the player's action constants; objects may carry the title, so each log
         * line checks its length before reading objects[0] to avoid an index error.
         */
        @Override
        public void onEvent(int type, String url, int screen, Object... objects) {
            switch (type) {
                case ON_CLICK_START_ICON:
                    tv_info.setVisibility(View.GONE);
                    tv_pNum.setVisibility(View.GONE);
                    iv_bg.setVisibility(View.GONE);
                    iv_play.setVisibility(View.GONE);

                    Log.i("USER_EVENT", "ON_CLICK_START_ICON" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case ON_CLICK_START_ERROR:
                    Log.i("USER_EVENT", "ON_CLICK_START_ERROR" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case ON_CLICK_START_AUTO_COMPLETE:
                    Log.i("USER_EVENT", "ON_CLICK_START_AUTO_COMPLETE" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case ON_CLICK_PAUSE:
                    tv_info.setVisibility(View.GONE);
                    tv_pNum.setVisibility(View.GONE);
                    iv_bg.setVisibility(View.GONE);
                    iv_play.setVisibility(View.GONE);

                    Log.i("USER_EVENT", "ON_CLICK_PAUSE" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case ON_CLICK_RESUME:
                    tv_info.setVisibility(View.GONE);
                    tv_pNum.setVisibility(View.GONE);
                    iv_bg.setVisibility(View.GONE);
                    iv_play.setVisibility(View.GONE);
                    Log.i("USER_EVENT", "ON_CLICK_RESUME" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case ON_SEEK_POSITION:
                    Log.i("USER_EVENT", "ON_SEEK_POSITION" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case ON_AUTO_COMPLETE:
                    // The background and play icon stay hidden after completion; only the caption
                    // and play count return.
                    tv_info.setVisibility(View.VISIBLE);
                    tv_pNum.setVisibility(View.VISIBLE);
                    Log.i("USER_EVENT", "ON_AUTO_COMPLETE" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case ON_ENTER_FULLSCREEN:
                    Log.i("USER_EVENT", "ON_ENTER_FULLSCREEN" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case ON_QUIT_FULLSCREEN:
                    Log.i("USER_EVENT", "ON_QUIT_FULLSCREEN" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case ON_ENTER_TINYSCREEN:
                    Log.i("USER_EVENT", "ON_ENTER_TINYSCREEN" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case ON_QUIT_TINYSCREEN:
                    Log.i("USER_EVENT", "ON_QUIT_TINYSCREEN" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case ON_TOUCH_SCREEN_SEEK_VOLUME:
                    Log.i("USER_EVENT", "ON_TOUCH_SCREEN_SEEK_VOLUME" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case ON_TOUCH_SCREEN_SEEK_POSITION:
                    Log.i("USER_EVENT", "ON_TOUCH_SCREEN_SEEK_POSITION" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case ON_CLICK_START_THUMB:
                    Log.i("USER_EVENT", "ON_CLICK_START_THUMB" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case ON_CLICK_BLANK:
                    Log.i("USER_EVENT", "ON_CLICK_BLANK" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                // Action types not listed above are only logged as unknown.
                default:
                    Log.i("USER_EVENT", "unknow");
                    break;
            }
        }
    }
}
