/*
 * Shows the current user's profile page. On creation it fills the header from one profile request
 * and a row of visitor avatars from a second request, and it sends taps on its rows to other
 * screens. Tapping the header opens a sheet with two choices, the image picker or the camera; the
 * chosen image is shown at once, then uploaded, and the avatar address in the reply is saved in
 * SharedPreferences under "userlogo". picPath carries the camera's target file from the launch to
 * onActivityResult and is kept across recreation through the saved state. All replies arrive
 * through BaseCallBack subclasses, which treat code "1" as success.
 */
package privenix.com.lookfriends.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.List;

import privenix.com.lookfriends.R;
import privenix.com.lookfriends.activity.five.AddFriendSettingActivity;
import privenix.com.lookfriends.activity.five.AddFriendsSayActivity;
import privenix.com.lookfriends.activity.five.ModifyActivity;
import privenix.com.lookfriends.activity.five.MyAlbumActivity;
import privenix.com.lookfriends.activity.five.MyInfoActivity;
import privenix.com.lookfriends.activity.five.SettingActivity;
import privenix.com.lookfriends.activity.three.ChatActivity;
import privenix.com.lookfriends.activity.two.VIPActivity;
import privenix.com.lookfriends.app.MyApplication;
import privenix.com.lookfriends.base.BaseFragment;
import privenix.com.lookfriends.base.OnClickListener;
import privenix.com.lookfriends.bean.BaseBean;
import privenix.com.lookfriends.bean.five.NetUserInfoBean;
import privenix.com.lookfriends.bean.three.VisitorsBean;
import privenix.com.lookfriends.callback.BaseCallBack;
import privenix.com.lookfriends.util.BaseURL;
import privenix.com.lookfriends.util.DimenUtils;
import privenix.com.lookfriends.util.LogUtil;
import privenix.com.lookfriends.util.SharedPreferencesUtil;
import privenix.com.lookfriends.util.ToastUitl;
import privenix.com.lookfriends.util.URIutil;

import okhttp3.Request;

import org.apmem.tools.layouts.FlowLayout;

/**
 * 我的
 */
public class FiveFragment extends BaseFragment implements View.OnClickListener {
    private FlowLayout fl_flowLayout;
    private LinearLayout ll_edit2,ll_info,ll_shopping,ll_edit,ll_album,ll_my_info,ll_kefu;
    private RelativeLayout rl_head;
    private ImageView iv_head;
    private TextView tv_name,tv_idNum,tv_group,tv_rose;
    private AlertView alertView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // view is the field inherited from BaseFragment; initView looks up every widget through
        // it, so it must be assigned before initView runs.
        view=inflater.inflate(R.layout.five_fragment_layout,container,false);
        // Restores the camera target path saved in onSaveInstanceState; on a first start there is
        // no bundle and picPath stays null.
        if(savedInstanceState!=null){
            picPath=savedInstanceState.getString("picPath");
        }
        initView();
        return view;
    }
    private void initView() {
        setToolbar("个人中心");
        // The toolbar's right icon, passed with empty text, leads only to the settings screen.
        setRightView("",R.mipmap.ic_setting, new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        });
        // fl_flowLayout later receives the avatar tiles built in addImage.
        fl_flowLayout= (FlowLayout) view.findViewById(R.id.fl_flowLayout);

        ll_edit2= (LinearLayout) view.findViewById(R.id.ll_edit2);
        ll_edit2.setOnClickListener(this);
        ll_info= (LinearLayout) view.findViewById(R.id.ll_info);
        ll_info.setOnClickListener(this);
        rl_head= (RelativeLayout) view.findViewById(R.id.rl_head);
        rl_head.setOnClickListener(this);
        ll_shopping= (LinearLayout) view.findViewById(R.id.ll_shopping);
        ll_shopping.setOnClickListener(this);
        ll_edit= (LinearLayout) view.findViewById(R.id.ll_edit);
        ll_edit.setOnClickListener(this);
        ll_album= (LinearLayout) view.findViewById(R.id.ll_album);
        ll_album.setOnClickListener(this);
        ll_my_info= (LinearLayout) view.findViewById(R.id.ll_my_info);
        ll_my_info.setOnClickListener(this);

        iv_head= (ImageView) view.findViewById(R.id.iv_head);
        tv_name= (TextView) view.findViewById(R.id.tv_name);
        tv_idNum= (TextView) view.findViewById(R.id.tv_idNum);
        tv_group= (TextView) view.findViewById(R.id.tv_group);
        tv_rose= (TextView) view.findViewById(R.id.tv_rose);
        ll_kefu = (LinearLayout) view.findViewById(R.id.ll_kefu);
        ll_kefu.setOnClickListener(this);

        // Both requests start here and run on their own, so their replies may arrive in either
        // order; each fills only its own views. The profile request is sent with an empty uid.
        net_searchInfo("");
        net_visitors();
    }

    @Override
    public void onClick(View view) {
        // Most rows open a screen with no extras; the customer-service row instead opens
        // ChatActivity with a fixed peer.
        switch (view.getId()){
            case R.id.ll_my_info:
                startActivity(new Intent(getActivity(), MyInfoActivity.class));
                break;
            case R.id.ll_info:
                startActivity(new Intent(getActivity(), ModifyActivity.class));
                break;
            case R.id.rl_head:
                dialog();
                break;
            case R.id.ll_album:
                startActivity(new Intent(getActivity(), MyAlbumActivity.class));
                break;
            case R.id.ll_edit:
                startActivity(new Intent(getActivity(), AddFriendsSayActivity.class));
                break;
            case R.id.ll_edit2:
                startActivity(new Intent(getActivity(),AddFriendSettingActivity.class));
                break;
            case R.id.ll_shopping:
                startActivity(new Intent(getActivity(),VIPActivity.class));
                break;
            case R.id.ll_kefu:
                // chatType 1, the fixed userId, a display name and a logo travel as extras for
                // ChatActivity; this case starts through the host activity rather than the
                // fragment.
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("chatType",1);
                bundle.putString("userId","394965021");
                intent.putExtras(bundle);
                intent.putExtra("username","客服中心");
                intent.putExtra("userlogo","https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=1342013276,2601591981&fm=23&gp=0.jpg");
                getActivity().startActivity(intent);
                break;
        }
    }

    /**
     * 添加图片
     * @param flowLayout
     */
    public void addImage(FlowLayout flowLayout, final List<VisitorsBean.ListBean> visitors){
        // Usable row width is the measured width less 10dp. For example, at 1080 px wide and
        // density 3, 10dp is 30 px, so w is 1050 and each tile is 1050/4 = 262 px by integer
        // division.
        int w=flowLayout.getMeasuredWidth()- DimenUtils.dip2px(getActivity(),10);
        // The request asks for five visitors, but at most four are shown: size =
        // min(visitors.size(), 4).
        int size=4;
        if(visitors.size()>4){
            size=4;
        }else {
            size=visitors.size();
        }

        for(int i=0;i<size;i++){
            // k is a final copy of i, so the anonymous listener can capture the index of its own
            // visitor.
            final int k=i;
            View head=getActivity().getLayoutInflater().inflate(R.layout.item_image_layout,flowLayout,false);
            // Each tile is square, w/4 on a side.
            final LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(w/4, w/4);
            params.width=w/4;params.height=w/4;
            LogUtil.showLog("1221","---w-"+params.width);
            // The tile at index 3 is the last one shown, so it gets no right margin.
            if(i!=3){
                params.setMargins(0,0,DimenUtils.dip2px(getActivity(),4),0);
            }
            head.setLayoutParams(params);
            LogUtil.showLog("1221","---url-"+visitors.get(i).getAvatar());
            ImageView iv_head= (ImageView) head.findViewById(R.id.iv_item_head);
            // Tapping an avatar opens MyInfoActivity with that visitor's id as userId.
            iv_head.setOnClickListener(new OnClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Intent intent=new Intent(getActivity(),MyInfoActivity.class);
                    intent.putExtra("userId",visitors.get(k).getId());
                    startActivity(intent);
                }
            });
            Glide.with(getActivity()).load(visitors.get(i).getAvatar()).into(iv_head);
            flowLayout.addView(head);
        }
    }

    /**
     * Fills the header from a parsed profile; the rose count is shown exactly as the server sent
     * it, with no label.
     */
    public void setValue(NetUserInfoBean bean) {
        Glide.with(getActivity()).load(bean.getAvatar()).into(iv_head);
        tv_name.setText(bean.getUser_nicename());
        tv_idNum.setText("用户ID:"+bean.getId());
        tv_group.setText("用户组:"+bean.getGroup());
        tv_rose.setText(bean.getRoses());
    }

    /**
     * Posts the token and user_id from MyApplication together with the given uid.
     */
    public void net_searchInfo(String userId){

        RequestCall call= OkHttpUtils.post()
                .url(BaseURL.getuserinfo)
                .addParams("token", MyApplication.getTokenId())
                .addParams("user_id",MyApplication.getUserId_2())
                .addParams("uid", userId)
                .build();
        call.execute(new BaseCallBack(getActivity()) {
            @Override
            public void onResponse(BaseBean response) {
                // Once the screen is left, the fragment has no activity to show the answer in.
                if(!isAdded()){
                    return;
                }
                // The code is compared as text because BaseCallBack stores it as a string; any
                // other code is ignored here without a message.
                if(response.getCode().equals("1")){
                    // data holds the raw JSON of the user object, which Gson maps onto
                    // NetUserInfoBean.
                    NetUserInfoBean bean = new Gson().fromJson(response.getData(), NetUserInfoBean.class);
                    setValue(bean);
                }

            }

        });
    }

    /**
     * Asks for page 1 with row 5. On success the list goes to addImage; on failure the server's
     * msg is shown as a toast.
     */
    public void net_visitors(){
        RequestCall call= OkHttpUtils.post()
                .url(BaseURL.visitors)
                .addParams("token", MyApplication.getTokenId())
                .addParams("user_id",MyApplication.getUserId_2())
                .addParams("row", "5")
                .addParams("page", "1")
                .build();
        call.execute(new BaseCallBack(getActivity()) {
            @Override
            public void onResponse(BaseBean response) {
                if(!isAdded()){
                    return;
                }
                if(response.getCode().equals("1")){
                    VisitorsBean visitorsBean = new Gson().fromJson(response.getData(), VisitorsBean.class);
                    // A reply without a list adds no tiles.
                    if(visitorsBean.getList()!=null){
                        addImage(fl_flowLayout,visitorsBean.getList());
                    }
                }else {
                    ToastUitl.showToast(getActivity(),response.getMessage());
                }
            }
        });
    }

    /**
     * Builds the avatar sheet, a bare AlertView with no title, message or buttons whose only
     * content is dialog_photo. Both options start activities whose results return through
     * onActivityResult.
     */
    public void dialog(){
        final View view= LayoutInflater.from(getActivity()).inflate(R.layout.dialog_photo,null);
        alertView= new AlertView(null, null,null,null,null,
                getActivity(), AlertView.Style.Alert,null)
                .addExtView(view)
                .setCancelable(true);//点击空白是否关闭窗口
        TextView tv_camera= (TextView) view.findViewById(R.id.tv_camera);
        tv_camera.setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // This option picks an existing image. On KitKat and later the action becomes
                // ACTION_OPEN_DOCUMENT; otherwise it stays ACTION_GET_CONTENT.
                Intent intent1=new Intent(Intent.ACTION_GET_CONTENT); //打开系统相册的Action
                intent1.setType("image/*");//选择图片
                intent1.putExtra("return-data",true);
                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT){
                    intent1.setAction(Intent.ACTION_GET_CONTENT);
                }else{
                    intent1.setAction(Intent.ACTION_OPEN_DOCUMENT);
                }
                startActivityForResult(intent1,CHOOSE_PHOTO);

            }
        });
        TextView tv_photo= (TextView) view.findViewById(R.id.tv_photo);
        tv_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // This option takes a new photo. The camera writes straight to a timestamped jpg
                // in the public DCIM folder, so the result carries no image and the path has to be
                // remembered in picPath.
                picPath=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)+"/cy"+System.currentTimeMillis()+".jpg";
                Intent intent2=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri uri=Uri.fromFile(new File(picPath));
                intent2.putExtra(MediaStore.EXTRA_OUTPUT,uri);
                startActivityForResult(intent2,REQUEST_ORIGINAL);
            }
        });
        alertView.show();
    }
    //更改头像
    private final int REQUEST_ORIGINAL=10001;
    /**
     * The two request codes must differ so onActivityResult can tell a camera result
     * (REQUEST_ORIGINAL) from a picker result.
     */
    private final int CHOOSE_PHOTO=10002;
    /**
     * picPath is set when the camera starts and read when its result returns; imgUrl is the local
     * file path that gets uploaded.
     */
    private String picPath;
    private String imgUrl;
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may outlive this instance; its file path must reach the recreated one.
        outState.putString("picPath",picPath);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks change nothing. On success the new image is shown at once and
        // the sheet is closed before the upload.
        if(resultCode==Activity.RESULT_OK){
            if(requestCode==REQUEST_ORIGINAL){
                imgUrl=picPath;
                Glide.with(getActivity()).load(picPath).into(iv_head);
                Log.i("yuanye","pic---"+picPath);
                if(alertView!=null){
                    alertView.dismiss();
                }
            }if(requestCode==CHOOSE_PHOTO){
                // The picker returns a content Uri. Glide loads it directly, but the upload needs
                // a file path, which URIutil derives from the Uri.
                Uri uri=data.getData();
                imgUrl=URIutil.getPhotoPathFromContentUri(getActivity(),uri);//换成路径
                Glide.with(getActivity()).load(uri).into(iv_head);
                Log.i("uri", uri.getPath());
                if(alertView!=null){
                    alertView.dismiss();
                }
            }
            // This runs after either branch, so both sources end in the same upload of the file at
            // imgUrl.
            net_updata(new File(imgUrl));
        }
    }
    /**
     * Uploads the image as multipart field avatar, under the fixed file name a.jpg, together with
     * token and user_id.
     */
    public void net_updata(final File avatar){
        RequestCall call= OkHttpUtils.post()
                .url(BaseURL.profile)
                .addParams("token", MyApplication.getTokenId())
                .addParams("user_id",MyApplication.getUserId_2())
                .addFile("avatar", "a.jpg", avatar)
                .build();
        call.execute(new BaseCallBack(getActivity()) {
            // The empty onBefore skips BaseCallBack's dialog, so the upload runs without a
            // spinner; dialog stays null, and onAfter and onError therefore dismiss nothing.
            @Override
            public void onBefore(Request request) {

            }

            @Override
            public void onResponse(BaseBean response) {
                // On code "1", data holds the new avatar address, which is stored under the
                // "userlogo" key.
                if(response.getCode().equals("1")){
                    Avatar avatar1 = new Gson().fromJson(response.getData(), Avatar.class);
                    SharedPreferencesUtil.saveData(getActivity(),"userlogo", avatar1.getAvatar());
                }
            }
        });
    }
    /**
     * Gson target for the upload reply's data object; only its avatar field is read.
     */
    class Avatar {
        private String avatar;
        public String getAvatar() {
            return avatar;
        }
        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
