/*
 * Gift store screen that loads gifts from the server into a grid and opens a selection dialog when
 * a cell is tapped. initData creates the list and the adapter before iniview attaches the adapter
 * and sends the first request, so the response callback always finds both ready. Each successful
 * response appends its gifts to data and refreshes the grid, while any other code shows the server
 * message as a toast. net_send posts a gift-sending request and toasts whatever message comes
 * back.
 */
package privenix.com.lookfriends.activity.three;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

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
import privenix.com.lookfriends.base.OnItemClickListener;
import privenix.com.lookfriends.bean.BaseBean;
import privenix.com.lookfriends.bean.three.GifBean;
import privenix.com.lookfriends.callback.BaseCallBack;
import privenix.com.lookfriends.util.BaseURL;

public class GiftActivity extends BaseActivity {
    private GridView gridview;
    //礼物图片
    private int[] images = {
            R.mipmap.ic_bao1, R.mipmap.ic_bao2, R.mipmap.ic_bao3,
            R.mipmap.ic_che, R.mipmap.ic_bieshu, R.mipmap.ic_youting,
            R.mipmap.ic_gou, R.mipmap.ic_xianhua, R.mipmap.ic_hongjiu,
            R.mipmap.ic_jiezhi, R.mipmap.ic_maozi, R.mipmap.ic_xiangshui,
            R.mipmap.ic_dangao, R.mipmap.ic_qiqiu, R.mipmap.ic_wanou,
    };
    //礼物名称
    private String[] names = {
            "手提包", "手包", "斜挎包", "跑车", "别墅", "游艇", "宠物", "鲜花", "红酒", "戒指", "帽子", "香水", "蛋糕", "气球", "玩偶"
    };
        /**
         * Prices in the same order as names and images; all three arrays hold 15 entries, so index
         * i describes one gift.
         */
        private String[] prices = {
            "20Y币", "20Y币", "20Y币",
            "500Y币", "1000Y币", "1000Y币",
            "500Y币", "100Y币", "100Y币",
            "500Y币","100Y币", "100Y币",
            "500Y币", "50Y币", "100Y币",
    };

    /**
     * Backing list shared with the adapter. net_getGift appends to it and nothing here clears it,
     * so each further page call adds to the rows already shown.
     */
    private ArrayList<GifBean.ListBean> data;
    private BaseAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);
        initData();
        iniview();
    }

    private void initData() {
        data = new ArrayList<>();
        // The adapter is bound to the data list and the item_gift layout, and bindView fills one
        // grid cell from one GifBean.ListBean.
        adapter = new MoreBaseAdapter<GifBean.ListBean>(data, R.layout.item_gift) {
            @Override
            public void bindView(ViewHolder holder, GifBean.ListBean obj) {

                holder.setText(R.id.title, obj.getGift_name());
                // The server price gets the "Y币" suffix, so a price of 20 is shown as "20Y币".
                holder.setText(R.id.titleTwo, obj.getPrice() + "Y币");
                ImageView imageView = (ImageView) holder.getView(R.id.image);
                // Glide loads whatever getImages returns into the cell's ImageView asynchronously,
                // tied to this activity.
                Glide.with(GiftActivity.this).load(obj.getImages()).into(imageView);
            }
        };

    }

    private void iniview() {
        setToolbar("礼物商店");
        setLeftView(R.mipmap.back_white, new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                    finish();
            }
        });


        gridview = (GridView) findViewById(R.id.gridview_gift);

        //添加和设置适配器
        gridview.setAdapter(adapter);
        // Requests page "0" right after the adapter is attached; the grid stays empty until the
        // response arrives.
        net_getGift("0");

        // The tapped position is not used, so every cell opens the same dialog and no gift details
        // are passed to it.
        gridview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                showDialog_Layout(GiftActivity.this);
            }
        });
    }


    /**
     * Builds a cancelable dialog from chat_item_dialog. Each of two pairs of rows behaves like a
     * radio choice by swapping backgrounds. Tapping ll_select_01 or ll_select_02 gives the tapped
     * row ic_dilog_3 and the other ic_dilog4, and ll_select_03/04 do the same with ic_dilog1 and
     * ic_dilog2. The choice exists only in those backgrounds; no field records it.
     */
    private void showDialog_Layout(Context context) {
            /* @setView 装入一个EditView
             */
        View textEntryView = LayoutInflater.from(this).inflate(R.layout.chat_item_dialog, null);
        final EditText edtInput = (EditText) textEntryView.findViewById(R.id.edtInput);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(true);
        builder.setTitle("");
        builder.setView(textEntryView);
        // The positive button writes the typed text to the activity title, and the negative button
        // clears the title.
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                setTitle(edtInput.getText());
            }
        });
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                setTitle("");
            }
        });
        Button button2 = (Button) textEntryView.findViewById(R.id.button2);
        button2.setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
            }
        });

        // Both rows are declared final so the anonymous listeners can refer to each other and
        // update the pair together.
        final LinearLayout ll_select_01 = (LinearLayout) textEntryView.findViewById(R.id.ll_select_01);
        final LinearLayout ll_select_02 = (LinearLayout) textEntryView.findViewById(R.id.ll_select_02);
        ll_select_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_select_01.setBackgroundResource(R.mipmap.ic_dilog_3);
                ll_select_02.setBackgroundResource(R.mipmap.ic_dilog4);
            }
        });
        ll_select_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_select_02.setBackgroundResource(R.mipmap.ic_dilog_3);
                ll_select_01.setBackgroundResource(R.mipmap.ic_dilog4);
            }
        });
        // The second pair works like the first, with its own background images.
        final LinearLayout ll_select_03 = (LinearLayout) textEntryView.findViewById(R.id.ll_select_03);
        final LinearLayout ll_select_04 = (LinearLayout) textEntryView.findViewById(R.id.ll_select_04);

        ll_select_03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_select_03.setBackgroundResource(R.mipmap.ic_dilog1);
                ll_select_04.setBackgroundResource(R.mipmap.ic_dilog2);
            }
        });
        ll_select_04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_select_04.setBackgroundResource(R.mipmap.ic_dilog1);
                ll_select_03.setBackgroundResource(R.mipmap.ic_dilog2);
            }
        });

        builder.show();
    }

    /*
    获取礼物
     */
    public void net_getGift(String Page) {
        // Posts the session token and user id from MyApplication, a page size of "10" and the
        // requested page number.
        RequestCall call = OkHttpUtils
                .post()
                .url(BaseURL.getgift)
                .addParams("token", MyApplication.getTokenId())
                .addParams("user_id", MyApplication.getUserId_2())
                .addParams("row", "10")// 获取数量
                .addParams("page", Page)//第几页
                .build();

        // BaseCallBack delivers the reply as a BaseBean, and this activity is passed in as its
        // context.
        call.execute(new BaseCallBack(this) {
            @Override
            public void onResponse(BaseBean response) {
                // A code of "1" means success, in which case the data string is parsed with Gson
                // into a GifBean.
                if (response.getCode().equals("1")) {
                    GifBean gifBean = new Gson().fromJson(response.getData(), GifBean.class);
                    // addAll appends rather than replaces, then notifyDataSetChanged makes the
                    // grid redraw with the new rows.
                    data.addAll(gifBean.getList());
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(GiftActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 消费送礼接口
     */
    public void net_send(String To_uid, String Gift_id, String Num) {
        // Sends the recipient id, gift id and quantity together with the same token and user id
        // used by net_getGift.
        RequestCall call = OkHttpUtils
                .post()
                .url(BaseURL.sendgift)
                .addParams("token", MyApplication.getTokenId())
                .addParams("user_id", MyApplication.getUserId_2())
                .addParams("to_uid", To_uid)// 对方id
                .addParams("gift_id", Gift_id)// 礼物id
                .addParams("num", Num)// 数量
                .build();
        call.execute(new BaseCallBack(this) {
            @Override
            public void onResponse(BaseBean response) {
                // The server message is toasted before the code is checked, so it appears on
                // success and failure alike.
                Toast.makeText(GiftActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                if (response.getCode().equals("1")) {
                    //成功

                }

            }
        });

    }

}
