/*
 * Shows a user's profile screen. On start it reads the viewed user's id from the launching intent
 * and posts it to the user-info endpoint. When the server answers with code "1", it parses the
 * JSON data with Gson and fills the views through setValue, including masked contact handles, a
 * photo strip and coloured tag groups. onClick routes taps to follow or unfollow, report, block,
 * the contact dialogs and a phone call; the network actions all send the token and user_id pair
 * from MyApplication. Contact details and calling are gated by messagedata, a list loaded from the
 * local database in onCreate, whose first record's type decides what the user is offered.
 */
package privenix.com.lookfriends.activity.five;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.FinalDbHelper2;
import com.hyphenate.easeui.utils.MessageBean2;
import com.hyphenate.easeui.utils.SharedPreferencesUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import privenix.com.lookfriends.R;
import privenix.com.lookfriends.activity.three.ChatActivity;
import privenix.com.lookfriends.activity.two.VIPActivity;
import privenix.com.lookfriends.activity.two.VideoShowActivity;
import privenix.com.lookfriends.app.MyApplication;
import privenix.com.lookfriends.base.BaseActivity;
import privenix.com.lookfriends.bean.BaseBean;
import privenix.com.lookfriends.bean.five.NetUserInfoBean;
import privenix.com.lookfriends.callback.BaseCallBack;
import privenix.com.lookfriends.util.BaseURL;
import privenix.com.lookfriends.util.DateUtil;
import privenix.com.lookfriends.util.DimenUtils;
import privenix.com.lookfriends.util.LogUtil;
import privenix.com.lookfriends.util.ToastUitl;

import org.apmem.tools.layouts.FlowLayout;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_head;
    private TextView tv_name,tv_wechat,tv_qq,tv_momo,
            tv_age,tv_idNum,tv_group,tv_Id,tv_content_f,tv_location,tv_clock,tv_rose,tv_follow,tv_msg;
    private FlowLayout flowLayout, fl_select_2, fl_select_3, fl_select_4, fl_select_5;
    private LinearLayout ll_phone, ll_call_more, ll_message,VideoShow;
    /**
     * Full, unmasked handles such as "微信:" plus the WeChat id; showDialog displays these, while
     * the TextViews show only a masked form.
     */
    private String text_wechat,text_qq,text_momo;
    private TextView tv_block,tv_Report;
    /**
     * Local records for the signed-in chat account; onClick and showDialog read its size and its
     * first element's type, so it must be loaded before any tap.
     */
    private  List<MessageBean2> messagedata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
       initView();
        // Falls back to "0" when no chat id has been stored, so the search still runs with that
        // key.
        String hxUser = (String) SharedPreferencesUtil.getData(this, "myHxId", "0");
        // Runs synchronously after initView has only queued the network request, so messagedata is
        // set before the user can reach any click handler.
        messagedata = FinalDbHelper2.search(this,hxUser);
    }


    private void initView() {
        // Title reads "My profile".
        setToolbar(R.mipmap.back_white, "我的资料");
        flowLayout = (FlowLayout) findViewById(R.id.flowLayout);
        fl_select_2 = (FlowLayout) findViewById(R.id.fl_select_2);
        fl_select_3 = (FlowLayout) findViewById(R.id.fl_select_3);
        fl_select_4 = (FlowLayout) findViewById(R.id.fl_select_4);
        fl_select_5 = (FlowLayout) findViewById(R.id.fl_select_5);
        iv_head = (ImageView) findViewById(R.id.iv_head);


        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_idNum = (TextView) findViewById(R.id.tv_idNum);
        tv_group = (TextView) findViewById(R.id.tv_group);
        tv_rose = (TextView) findViewById(R.id.tv_rose);

        tv_Id = (TextView) findViewById(R.id.tv_Id);
        tv_wechat = (TextView) findViewById(R.id.tv_wechat);
        tv_qq = (TextView) findViewById(R.id.tv_qq);
        tv_momo = (TextView) findViewById(R.id.tv_momo);
        tv_content_f = (TextView) findViewById(R.id.tv_content_f);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_clock = (TextView) findViewById(R.id.tv_clock);

        tv_follow = (TextView) findViewById(R.id.tv_follow);
        tv_follow.setOnClickListener(this);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_msg.setOnClickListener(this);
        // Sets only the underline flag on the paint, replacing any flags the paint already had.
        tv_msg.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        ll_call_more = (LinearLayout) findViewById(R.id.ll_call_more);
        ll_message = (LinearLayout) findViewById(R.id.ll_message);
        VideoShow = (LinearLayout) findViewById(R.id.VideoShow);
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        ll_phone.setOnClickListener(this);

        tv_block = (TextView) findViewById(R.id.tv_block);
        tv_block.setOnClickListener(this);
        tv_Report = (TextView) findViewById(R.id.tv_Report);
        tv_Report.setOnClickListener(this);

        // A missing "userId" extra is sent as an empty uid rather than null. The later follow,
        // report and block calls read the extra again unchanged.
        if(getIntent().getStringExtra("userId")==null){
          net_searchInfo("");
        }else
            net_searchInfo(getIntent().getStringExtra("userId"));
    }

    /**
     * Reports the given user; the server message is toasted whatever the result code, and code "1"
     * triggers nothing extra.
     */
    private void net_Report(String Touid) {
        LogUtil.showLog("token" + MyApplication.getTokenId());
        LogUtil.showLog("userId" + MyApplication.getUserId_2());
        RequestCall call = OkHttpUtils.post()
                .url(BaseURL.report)
                .addParams("token", MyApplication.getTokenId())
                .addParams("user_id", MyApplication.getUserId_2())
                .addParams("touid", Touid)
                .build();
        call.execute(new BaseCallBack(this) {

            @Override
            public void onResponse(BaseBean response) {

                if (response.getCode().equals("1")) {
                }
                ToastUitl.showToast(MyInfoActivity.this, response.getMessage());
            }
        });

    }


    /**
     * Fills the screen from one profile. If the profile id differs from the signed-in user id, the
     * contact and follow controls are shown and the handles become tappable. Otherwise the message
     * link, call area and follow button are hidden. Click listeners capture the final bean so
     * later taps use this profile's data.
     */
    public void setValue(final NetUserInfoBean bean) {
        LogUtil.showLog("id--"+bean.getId() + "-----my_-------" + MyApplication.getUserId_2());
        if (!bean.getId().equals(MyApplication.getUserId_2())) {
            ll_call_more.setVisibility(View.VISIBLE);
            tv_follow.setVisibility(View.VISIBLE);
            tv_wechat.setOnClickListener(this);
            tv_qq.setOnClickListener(this);
            tv_momo.setOnClickListener(this);
        } else {
            tv_msg.setVisibility(View.GONE);
            ll_call_more.setVisibility(View.GONE);
            tv_follow.setVisibility(View.GONE);
        }

        LogUtil.showLog("222222222222222");

        // Opens a single chat (chatType 1) addressed by the profile's login name, with nickname,
        // avatar, id and online flag passed as extras.
        ll_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.showLog("111111111111111111111");
                Intent intent = new Intent(MyInfoActivity.this, ChatActivity.class);

                // it's single chat
                Bundle bundle = new Bundle();
                bundle.putInt("chatType", 1);
                bundle.putString("userId", bean.getUser_login());
                intent.putExtras(bundle);
                intent.putExtra("username", bean.getUser_nicename());
                intent.putExtra("userlogo",bean.getAvatar());
                intent.putExtra("uid",bean.getId());
                intent.putExtra("isOnline",bean.getIsonline());
                startActivity(intent);
            }
        });

        VideoShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyInfoActivity.this, VideoShowActivity.class);
                intent.putExtra("userId",bean.getId());
                startActivity(intent);
            }
        });

        Glide.with(this).load(bean.getAvatar()).into(iv_head);
        tv_name.setText(bean.getUser_nicename());
        // The follow button's text doubles as the follow state: onClick compares against "添加关注"
        // (add follow) to decide which request to send.
        if ("0".equals(bean.getFollow())) {
            tv_follow.setText("添加关注");
        } else {
            tv_follow.setText("取消关注");
        }
        // Sex "0" gets the male icon and theme4 styling; any other value, including null, gets the
        // female styling.
        if ("0".equals(bean.getSex())) {
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_man);
            // setCompoundDrawables draws nothing sized unless bounds are set, so the bounds are
            // taken from the drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_age.setCompoundDrawables(drawable, null, null, null);
            tv_age.setBackground(getResources().getDrawable(R.drawable.shape_square_circular_primary5));
            tv_age.setTextColor(ContextCompat.getColor(this,R.color.theme4));
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_gril);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_age.setCompoundDrawables(drawable, null, null, null);
            tv_age.setBackground(getResources().getDrawable(R.drawable.shape_square_circular_primary2));
            tv_age.setTextColor(ContextCompat.getColor(this,R.color.colorPrimary));
        }
        tv_age.setText(bean.getAge());
        tv_idNum.setText(bean.getHeight() + "  " + bean.getJob_text() + "  " + bean.getIncome_text());
        tv_group.setText(bean.getCityid());
        tv_Id.setText("用户ID:" + bean.getId());
        text_wechat = "微信:" + bean.getWeixin();
        String twei="";
        // An empty or null handle shows only "*******". Otherwise the first half is kept: "abcdef"
        // has length 6, so substring(0, 3) gives "abc*******", and for odd length 5 integer
        // division keeps 2 characters.
        if ("".equals(bean.getWeixin())||bean.getWeixin()==null) {
            twei="*******";
        }else{
            twei=bean.getWeixin().substring(0,bean.getWeixin().length()/2)+"*******";
        }
        tv_wechat.setText("微信:" + twei);
        text_qq = "qq:" + bean.getQq();
        String tqq="";
        if ("".equals(bean.getQq())||bean.getQq()==null) {
            tqq="*******";
        }else{
            tqq=bean.getQq().substring(0,bean.getQq().length()/2)+"*******";
        }
        tv_qq.setText("qq:" + tqq);
        String tmo="";
        if ("".equals(bean.getMomo())||bean.getMomo()==null) {
            tmo="*******";
        }else{
            tmo=bean.getMomo().substring(0,bean.getMomo().length()/2)+"*******";
        }
        // text_momo is built after the masking, unlike the other two handles, but it holds the
        // same unmasked form.
        text_momo = "陌陌:" + bean.getMomo();
        tv_momo.setText("陌陌:" + tmo);
        tv_content_f.setText("\r" + bean.getMonolog());
        tv_location.setText("定位信息：" + bean.getLocation());
        // "Last online" is filled with the device's current time formatted by DateUtil, not with a
        // field from the bean.
        tv_clock.setText("最后在线：" + DateUtil.getStringTime(System.currentTimeMillis()));
        if (bean.getRoses() != null) {
            tv_rose.setText(bean.getRoses());
        }
        if (bean.getPhoto() != null) {
            // The photo list is flattened to upload URLs in order, and the whole array goes to
            // addImage.
            String[] urls = new String[bean.getPhoto().size()];
            for (int i = 0; i < bean.getPhoto().size(); i++) {
                urls[i] = bean.getPhoto().get(i).getUploadfiles();
            }
            addImage(flowLayout, urls);
        }
        // getConfig() returns an object exposing lists, so the two String equals tests are false
        // for it and the guard amounts to a non-null check. The inner lists are then read with
        // size() directly.
        if (!"".equals(bean.getConfig())&&bean.getConfig()!=null&&!"{}".equals(bean.getConfig())) {
            LogUtil.showLog("------" + bean.getConfig());
            if (bean.getConfig() != null) {
                // Each config group maps to one FlowLayout: join to fl_select_5, appearance to
                // fl_select_2, personality to fl_select_3, hobby to fl_select_4.
                String[] tag1= new String[bean.getConfig().getJoin().size()];
                for (int i=0;i<bean.getConfig().getJoin().size();i++){
                    tag1[i]=bean.getConfig().getJoin().get(i).getText();
                }
                addTag(fl_select_5, tag1);

                String[] tag2= new String[bean.getConfig().getAppearance().size()];
                for (int i=0;i<bean.getConfig().getAppearance().size();i++){
                    tag2[i]=bean.getConfig().getAppearance().get(i).getText();
                }
                addTag(fl_select_2, tag2);

                String[] tag3= new String[bean.getConfig().getPersonality().size()];
                for (int i=0;i<bean.getConfig().getPersonality().size();i++){
                    tag3[i]=bean.getConfig().getPersonality().get(i).getText();
                }
                addTag(fl_select_3,tag3);

                String[] tag4= new String[bean.getConfig().getHobby().size()];
                for (int i=0;i<bean.getConfig().getHobby().size();i++){
                    tag4[i]=bean.getConfig().getHobby().get(i).getText();
                }
                addTag(fl_select_4, tag4);
            }
        }}

    /**
     * Adds square thumbnails to the layout. Each tap opens ViewPagerActivity with the full URL
     * array, not just the tapped image.
     */
    public void addImage(FlowLayout flowLayout, final String[] urls) {
        // Usable width is the layout's measured width minus 10 dp; each thumbnail is a quarter of
        // that, so 1000 px gives 250 px squares.
        int width = flowLayout.getMeasuredWidth() - DimenUtils.dip2px(this, 10f);
        LogUtil.showLog("1221", "--------" + width);

        // The bound i <= 4 caps the strip at five images (indexes 0 to 4), even when more URLs are
        // supplied.
        for (int i = 0; i < urls.length&&i<=4; i++) {
            View head = getLayoutInflater().inflate(R.layout.item_image_layout, flowLayout, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 4, width / 4);
            params.width = width / 4;
            params.height = width / 4;
            LogUtil.showLog("1221", "---w-" + params.width);
            // Every image except index 3 gets a 4 dp right margin, so the fourth image sits flush
            // with the row's end.
            if (i != 3) {
                params.setMargins(0, 0, DimenUtils.dip2px(this, 4f), 0);
            }

            head.setLayoutParams(params);
            ImageView iv_head = (ImageView) head.findViewById(R.id.iv_item_head);
            iv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(MyInfoActivity.this, ViewPagerActivity.class);
                    intent.putExtra("image", urls);
                    startActivity(intent);
                }
            });
            Glide.with(this).load(urls[i]).into(iv_head);
            LogUtil.showLog("1221", "---u-" + urls[i]);
            flowLayout.addView(head);
        }

    }

    /**
     * Adds one TextView per tag, each styled with a randomly chosen background and colour pair
     * from the four TagBean styles.
     */
    public void addTag(FlowLayout flowLayout, String[] tags) {

        List<TagBean> style2 = new ArrayList<>();
        TagBean tagBean = new TagBean(R.drawable.shape_square_circular_primary2, R.color.colorPrimary);
        TagBean tagBean2 = new TagBean(R.drawable.shape_square_circular_primary3, R.color.theme1);
        TagBean tagBean3 = new TagBean(R.drawable.shape_square_circular_primary4, R.color.theme2);
        TagBean tagBean4 = new TagBean(R.drawable.shape_square_circular_primary5, R.color.theme4);
        style2.add(tagBean);
        style2.add(tagBean2);
        style2.add(tagBean3);
        style2.add(tagBean4);
        for (int i = 0; i < tags.length; i++) {
            int max = 4;
            int min = 1;
            Random random = new Random();
            // nextInt(4) yields 0 to 3, % 4 leaves it unchanged, and + 1 gives 1 to 4. For
            // example, a draw of 2 gives s = 3, which selects style2.get(2), the primary4 shape
            // with theme2 text.
            int s = (random.nextInt(max) % (max - min + 1) + min);
            TextView tagView = (TextView) getLayoutInflater().inflate(R.layout.item_text, flowLayout, false);
            tagView.setBackgroundResource(style2.get(s - 1).getBackground());
            tagView.setTextColor(ContextCompat.getColor(this,style2.get(s - 1).getColor()));
            LogUtil.showLog("1111-------" + tags[i]);
            tagView.setText(tags[i]);
            flowLayout.addView(tagView);
        }
    }

    /**
     * Loads a profile by uid. Only code "1" parses response.getData() into NetUserInfoBean and
     * calls setValue; any other code leaves the views unfilled here.
     */
    public void net_searchInfo(String userId) {
        LogUtil.showLog("token" + MyApplication.getTokenId());
        LogUtil.showLog("userId" + MyApplication.getUserId_2());
        LogUtil.showLog("uid" + MyApplication.getUserId_2());
        RequestCall call = OkHttpUtils.post()
                .url(BaseURL.getuserinfo)
                .addParams("token", MyApplication.getTokenId())
                .addParams("user_id", MyApplication.getUserId_2())
                .addParams("uid", userId)
                .build();
        call.execute(new BaseCallBack(this) {

            @Override
            public void onResponse(BaseBean response) {

                if (response.getCode().equals("1")) {
                    NetUserInfoBean bean = new Gson().fromJson(response.getData(), NetUserInfoBean.class);
                    setValue(bean);
                }

            }
        });

    }


    /**
     * Pairs a background drawable resource id with a colour resource id for one tag style.
     */
    class TagBean {
        int background;
        int color;

        public TagBean(int background, int color) {
            this.background = background;
            this.color = color;
        }

        public int getBackground() {
            return background;
        }

        public void setBackground(int background) {
            this.background = background;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }

    /**
     * Blocks the given user with action "add" and empty paging fields; as with reporting, the
     * server message is toasted for every code.
     */
    public void net_block(String toUid) {
        LogUtil.showLog("token" + MyApplication.getTokenId());
        LogUtil.showLog("userId" + MyApplication.getUserId_2());
        RequestCall call = OkHttpUtils.post()
                .url(BaseURL.block)
                .addParams("token", MyApplication.getTokenId())
                .addParams("user_id", MyApplication.getUserId_2())
                .addParams("action", "add")
                .addParams("touid", toUid)
                .addParams("page", "")
                .addParams("row", "")
                .build();
        call.execute(new BaseCallBack(this) {

            @Override
            public void onResponse(BaseBean response) {

                if (response.getCode().equals("1")) {
                      }
                    ToastUitl.showToast(MyInfoActivity.this, response.getMessage());


            }
        });

    }

    @Override
    public void onClick(View v) {
        // The follow, report and block cases read the "userId" extra from the intent, not the id
        // of the loaded bean.
        switch (v.getId()) {
            case R.id.tv_follow:
                // Sends follow when the label reads "添加关注"; any other label, including the initial
                // layout text before a profile loads, sends unfollow.
                if ("添加关注".equals(tv_follow.getText().toString())) {
                    net_addfollow(getIntent().getStringExtra("userId"));
                } else {
                    net_cancle(getIntent().getStringExtra("userId"));
                }
                break;
            case R.id.tv_msg:
                Intent intent = new Intent(this, VIPActivity.class);
                startActivity(intent);
                break;

            // The three contact cases pass the unmasked text to showDialog. Their listeners are
            // attached only when viewing another user's profile.
            case R.id.tv_wechat:
                showDialog(text_wechat);
                break;
            case R.id.tv_qq:
                showDialog(text_qq);
                break;
            case R.id.tv_momo:
                showDialog(text_momo);
                break;
            case R.id.tv_Report:
                net_Report(getIntent().getStringExtra("userId"));
                break;
            case R.id.tv_block:
                net_block(getIntent().getStringExtra("userId"));
                break;
            case R.id.ll_phone:
                // Calls directly only when at least one local record exists and the first has type
                // 0. An empty list or any other type shows the VIP prompt. ACTION_CALL places the
                // call without the dialer and needs the CALL_PHONE permission on Android.
                if(messagedata.size()!=0&&messagedata.get(0).getType()==0){
                    Intent phoneIntent = new Intent(
                            Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                    startActivity(phoneIntent);
                }else{
                    String[] items = {"取消", "确定"};
                    // The positive button is at index 1 ("确定"), so only that choice opens
                    // VIPActivity; "取消" at index 0 just closes the alert.
                    new AlertView("提示", "请先充值VIP会员", null, items, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position==1){
                                Intent intent = new Intent(MyInfoActivity.this, VIPActivity.class);
                                startActivity(intent);
                            }

                        }
                    }).setCancelable(true).show();

                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the full contact text only when messagedata is non-empty and its first record's type
     * is not 0. Otherwise it shows the "top up VIP first" prompt. In every branch, confirming
     * opens VIPActivity.
     */
    public void showDialog(String  msg){
        if (messagedata.size()==0){
            String[] items = {"取消", "确定"};
            new AlertView("提示", "请先充值VIP会员", null, items, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    if (position==1){
                        Intent intent = new Intent(MyInfoActivity.this, VIPActivity.class);
                        startActivity(intent);
                    }

                }
            }).setCancelable(true).show();
        }else{

            if(messagedata.get(0).getType()==0){
                String[] items = {"取消", "确定"};
                new AlertView("提示", "请先充值VIP会员", null, items, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position==1){
                            Intent intent = new Intent(MyInfoActivity.this, VIPActivity.class);
                            startActivity(intent);
                        }

                    }
                }).setCancelable(true).show();
            }else{
                String[] items = {"取消", "确定"};
                new AlertView("提示", msg, null, items, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position==1){
                            Intent intent = new Intent(MyInfoActivity.this, VIPActivity.class);
                            startActivity(intent);
                        }

                    }
                }).setCancelable(true).show();
            }
        }

    }

    /**
     * On code "1" the label flips to "取消关注", which makes the next tap send an unfollow; the server
     * message is toasted either way.
     */
    private void net_addfollow(String userId) {
        LogUtil.showLog("token" + MyApplication.getTokenId());
        LogUtil.showLog("userId" + MyApplication.getUserId_2());
        RequestCall call = OkHttpUtils.post()
                .url(BaseURL.addfollow)
                .addParams("token", MyApplication.getTokenId())
                .addParams("user_id", MyApplication.getUserId_2())
                .addParams("follow_uid", userId)
                .build();
        call.execute(new BaseCallBack(this) {

            @Override
            public void onResponse(BaseBean response) {

                if (response.getCode().equals("1")) {
                    tv_follow.setText("取消关注");
                }

                ToastUitl.showToast(MyInfoActivity.this, response.getMessage());


            }
        });


    }

    /**
     * Unfollow sends the target as "uid", whereas follow sends it as "follow_uid". On code "1" the
     * label returns to "添加关注".
     */
    public void net_cancle(String uid) {
        RequestCall call = OkHttpUtils.post()
                .url(BaseURL.cancle)
                .addParams("token", MyApplication.getTokenId())
                .addParams("user_id", MyApplication.getUserId_2())
                .addParams("uid", uid)
                .build();
        call.execute(new BaseCallBack(this) {

            @Override
            public void onResponse(BaseBean response) {

                if (response.getCode().equals("1")) {
                    tv_follow.setText("添加关注");

                }

                ToastUitl.showToast(MyInfoActivity.this, response.getMessage());
            }
        });

    }
}
