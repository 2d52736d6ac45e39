/*
 * Shows a grid of another user's videos fetched from the server, and opens a video screen for the
 * tapped cell. onCreate builds the list and adapter first, then wires the grid and requests page
 * "1" using the "userId" extra from the launching intent. The response callback turns each
 * returned item into a VideoShowBean, appends it to the same list the adapter holds, and tells the
 * adapter to redraw.
 */
package privenix.com.lookfriends.activity.two;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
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
import privenix.com.lookfriends.bean.two.VideoListBeanNet;
import privenix.com.lookfriends.bean.two.VideoShowBean;
import privenix.com.lookfriends.callback.BaseCallBack;
import privenix.com.lookfriends.util.BaseURL;

/**
 * 视频秀列表
 */

public class VideoShowActivity extends BaseActivity {

    private GridView videogridview;
    /**
     * Backing list shared with the adapter; the network callback appends to it and the click
     * handler reads from it by position, so grid positions and list indices line up.
     */
    private ArrayList<VideoShowBean> data;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_show);

        // initData must run first, because initView hands adapter to the grid and the request
        // callback calls notifyDataSetChanged on it; both need it non-null.
        initData();
        initView();
    }

    private void initData() {
        data = new ArrayList<VideoShowBean>();
        adapter = new MoreBaseAdapter<VideoShowBean>(data, R.layout.item_videoshow) {
            @Override
            public void bindView(ViewHolder holder, VideoShowBean obj) {
                // Note the view ids: tv_info receives the play count with the "播放" suffix, and
                // tv_pNum receives the rose count with "玫瑰".
                Glide.with(VideoShowActivity.this).load(obj.getHeadUrl()).into((ImageView)holder.getView(R.id.iv_head));
                holder.setText(R.id.tv_info,obj.getpNum()+"播放");
                holder.setText(R.id.tv_pNum,obj.getRose()+"玫瑰");
            }
        };
    }

    private void initView() {
        setToolbar("视频秀");
        setLeftView(R.mipmap.back_white, new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        videogridview = (GridView) findViewById(R.id.videogridview);

        videogridview.setAdapter(adapter);

        videogridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent= new Intent(VideoShowActivity.this,VideoActivity.class);
                // Passes the tapped item's id under the key "userId"; i can index data directly
                // because this list is the grid's only source.
                intent.putExtra("userId",data.get(i).getId());
                startActivity(intent);
            }
        });
        // Only page "1" is requested here; this class does not request later pages.
        net_videoList(getIntent().getStringExtra("userId"),"1");
    }

    /**
     * 视频列表
     */
    public void net_videoList(String userId,String page) {
        // token and user_id identify the signed-in user from stored preferences, uid is the user
        // whose videos are listed, and row asks for 30 items per page.
        RequestCall call = OkHttpUtils.post().url(BaseURL.uservideo)
                .addParams("token", MyApplication.getTokenId())
                .addParams("user_id", MyApplication.getUserId_2())
                .addParams("uid", userId)
                .addParams("row", "30")
                .addParams("page", page)
                .build();
        call.execute(new BaseCallBack(this) {
            @Override
            public void onResponse(BaseBean response) {
                // Only code "1" counts as success; any other code leaves the grid unchanged.
                if (response.getCode().equals("1")) {
                    VideoListBeanNet listBeanNet = new Gson().fromJson(response.getData(), VideoListBeanNet.class);
                    // A null list skips both the append and the redraw. Items are appended, not
                    // replaced, so requesting the same page again would add its items a second
                    // time.
                    if (listBeanNet.getList() != null) {
                        for (int i = 0; i < listBeanNet.getList().size(); i++) {
                            VideoShowBean bean = new VideoShowBean();
                            bean.setHeadUrl(listBeanNet.getList().get(i).getAvatar());
                            bean.setId(listBeanNet.getList().get(i).getId());
                            bean.setRose(listBeanNet.getList().get(i).getRoses());
                            bean.setpNum(listBeanNet.getList().get(i).getViews());
                            data.add(bean);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
