/*
 * Collects profile details after sign-in. At creation net_search fetches the option lists for job,
 * education, income, marriage and height and preselects the first key of each. Tapping a row opens
 * a picker that shows option values and stores the chosen key. A head image opens a photo dialog
 * whose gallery or camera result sets imgUrl and the preview. The next button sends the keys, the
 * height text and any avatar through net_profile, and success opens MainActivity; the skip action
 * opens it without sending anything.
 */
package privenix.com.lookfriends.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.List;

import privenix.com.lookfriends.R;
import privenix.com.lookfriends.app.MyApplication;
import privenix.com.lookfriends.base.BaseActivity;
import privenix.com.lookfriends.base.OnClickListener;
import privenix.com.lookfriends.bean.BaseBean;
import privenix.com.lookfriends.bean.PerfectInfoBean;
import privenix.com.lookfriends.callback.BaseCallBack;
import privenix.com.lookfriends.util.BaseURL;
import privenix.com.lookfriends.util.URIutil;

/**
 * @description: 完善资料
 */
public class PerfectInfoActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_next;
    private TextView tv_occupation;
    private TextView tv_education;
    private TextView tv_income;
    private AlertView alertView;
    private TextView tv_height;
    private TextView tv_marriage;
    private LinearLayout ll_occupation;
    private LinearLayout ll_education;
    private LinearLayout ll_income;
    private LinearLayout ll_height;
    private LinearLayout ll_marriage;
    /**
     * Local file path of the chosen avatar. It stays null until a camera or gallery result
     * arrives, and while it is null no file part is sent.
     */
    private String imgUrl;
    private ImageView iv_head;
    /**
     * Both head images open the same photo dialog, but a chosen photo is previewed only in
     * iv_head2.
     */
    private ImageView iv_head2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_info);
        // Takes back the camera target path that onSaveInstanceState stored, so a camera result
        // delivered to a recreated instance still finds its file.
        if (savedInstanceState != null) {
            picPath = savedInstanceState.getString("picPath");
        }
        initView();
    }

    private void initView() {
        setToolbar(R.mipmap.back_white, "完善资料");
        // The skip action opens MainActivity and finishes without calling net_profile, so nothing
        // entered on this screen is sent.
        setRightView("跳过", 0, new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(PerfectInfoActivity.this, MainActivity.class));
                finish();
            }
        });

        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);

        ll_occupation = (LinearLayout) findViewById(R.id.ll_occupation);
        ll_occupation.setOnClickListener(this);

        ll_education = (LinearLayout) findViewById(R.id.ll_education);
        ll_education.setOnClickListener(this);

        ll_income = (LinearLayout) findViewById(R.id.ll_income);
        ll_income.setOnClickListener(this);

        ll_height = (LinearLayout) findViewById(R.id.ll_height);
        ll_height.setOnClickListener(this);

        ll_marriage = (LinearLayout) findViewById(R.id.ll_marriage);
        ll_marriage.setOnClickListener(this);

        tv_occupation = (TextView) findViewById(R.id.tv_occupation);
        tv_education = (TextView) findViewById(R.id.tv_education);
        tv_income = (TextView) findViewById(R.id.tv_income);
        tv_height = (TextView) findViewById(R.id.tv_height);
        tv_marriage = (TextView) findViewById(R.id.tv_marriage);

        iv_head = (ImageView) findViewById(R.id.iv_head);
        iv_head.setOnClickListener(this);
        iv_head2 = (ImageView) findViewById(R.id.iv_head2);
        iv_head2.setOnClickListener(this);

        // Starts loading the options right away. Until the reply arrives with code "1", the option
        // rows do nothing and the next button sends nothing.
        net_search();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // A null key means net_search has not succeeded, or it returned an empty list for
                // that field; the tap is then ignored with no message. Height is not checked:
                // whatever tv_height shows, picked or not, is sent.
                if (sJob == null || sEdu == null || sInc == null || sMar == null) {

                } else {
                    // Without a chosen photo, net_profile gets null and leaves out the avatar
                    // part; otherwise imgUrl is wrapped as a File.
                    if (imgUrl == null) {
                        net_profile(
                                null,
                                sJob,
                                sEdu,
                                sInc,
                                tv_height.getText().toString(),
                                sMar
                        );
                    } else {
                        net_profile(
                                new File(imgUrl),
                                sJob,
                                sEdu,
                                sInc,
                                tv_height.getText().toString(),
                                sMar
                        );
                    }
                }
                break;
            case R.id.ll_occupation:
                // A tapped index i refers to the same position in jobNames and job. Until the
                // lists load, a row does nothing.
                if (job == null) {
                    break;
                }
                final String[] jobNames = new String[job.size()];
                for (int i = 0; i < job.size(); i++) {
                    jobNames[i] = job.get(i).getValue();
                }
                new AlertView("职业选择", null, null, jobNames, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int i) {
                        tv_occupation.setText(jobNames[i]);
                        // The label shows the display value while sJob keeps the key, and the key
                        // is what btn_next sends.
                        sJob = job.get(i).getKey();
                    }
                }).setCancelable(true).show();
                break;
            case R.id.ll_education:
                if (edu == null) {
                    break;
                }
                final String[] eduNames = new String[edu.size()];
                for (int i = 0; i < edu.size(); i++) {
                    eduNames[i] = edu.get(i).getValue();
                }
                new AlertView("学历选择", null, null, eduNames, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int i) {
                        tv_education.setText(eduNames[i]);
                        sEdu = edu.get(i).getKey();
                    }
                }).setCancelable(true).show();
                break;
            case R.id.ll_income:
                if (inc == null) {
                    break;
                }
                final String[] incomeNames = new String[inc.size()];
                for (int i = 0; i < inc.size(); i++) {
                    incomeNames[i] = inc.get(i).getValue();
                }
                new AlertView("收入选择", null, null, incomeNames, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int i) {
                        tv_income.setText(incomeNames[i]);
                        sInc = inc.get(i).getKey();
                    }
                }).setCancelable(true).show();
                break;
            case R.id.ll_height:
                // Height options are plain strings with no separate key, so a pick only changes
                // the label text, which btn_next reads later.
                new AlertView("身高选择", null, null, heights, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int i) {
                        tv_height.setText(heights[i]);
                    }
                }).setCancelable(true).show();
                break;
            case R.id.ll_marriage:
                if (mar == null) {
                    break;
                }
                final String[] marriedNames = new String[mar.size()];
                for (int i = 0; i < mar.size(); i++) {
                    marriedNames[i] = mar.get(i).getValue();
                }
                new AlertView("婚姻选择", null, null, marriedNames, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int i) {
                        tv_marriage.setText(marriedNames[i]);
                        sMar = mar.get(i).getKey();
                    }
                }).setCancelable(true).show();
                break;
            case R.id.iv_head:
                dialog();
                break;
            case R.id.iv_head2:
                dialog();
                break;
        }
    }

    /**
     * Posts the profile as a form: token and user id come from MyApplication, the other fields
     * from the arguments. When present, the avatar goes as a file part named avatar with the file
     * name a.jpg, whatever its source. The server message is always toasted, and code "1" opens
     * MainActivity.
     */
    public void net_profile(File avatar, String job, String edu, String income, String height, String married) {
        PostFormBuilder builder = OkHttpUtils
                .post()//
                .url(BaseURL.profile)//
                .addParams("token", MyApplication.getTokenId())//
                .addParams("user_id", MyApplication.getUserId_2())//
                .addParams("job", job)//
                .addParams("edu", edu)//
                .addParams("income", income)//
                .addParams("height", height)//
                .addParams("married", married);
        if (avatar != null) {
            builder.addFile("avatar", "a.jpg", avatar);
        }
        RequestCall call = builder.build();
        call.execute(new BaseCallBack(this) {
            @Override
            public void onResponse(BaseBean response) {
                Toast.makeText(PerfectInfoActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                if (response.getCode().equals("1")) {
                    startActivity(new Intent(PerfectInfoActivity.this, MainActivity.class));
                }
            }
        });
    }

    /**
     * Option lists and selected keys stay null until net_search gets code "1". Until then the
     * option rows open no dialog.
     */
    List<PerfectInfoBean.EduBean> edu;
    List<PerfectInfoBean.JobBean> job;
    List<PerfectInfoBean.IncomeBean> inc;
    List<PerfectInfoBean.MarriedBean> mar;
    /**
     * Filled by copying the reply's height list into an array, the type AlertView takes for its
     * items.
     */
    String[] heights;
    String sEdu;
    String sJob;
    String sInc;
    String sMar;

    /**
     * Posts no parameters. The reply message is toasted whatever its code, and only code "1" fills
     * the lists and the default keys.
     */
    public void net_search() {
        RequestCall call = OkHttpUtils
                .post()//
                .url(BaseURL.getprofile)//
                .build();
        call.execute(new BaseCallBack(this) {
            @Override
            public void onResponse(BaseBean response) {
                Toast.makeText(PerfectInfoActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                if (response.getCode().equals("1")) {
                    PerfectInfoBean bean = new Gson().fromJson(response.getData(), PerfectInfoBean.class);
                    edu = bean.getEdu();
                    // Each key defaults to the first entry of its list, so a field the user never
                    // opens still sends a value: with edu keys "3" and "5", sEdu starts as "3". An
                    // empty list leaves its key null, which keeps btn_next from sending. The
                    // labels are not changed here.
                    if (edu.size() > 0) {
                        sEdu = edu.get(0).getKey();
                    }
                    job = bean.getJob();
                    if (job.size() > 0) {
                        sJob = job.get(0).getKey();
                    }
                    inc = bean.getIncome();
                    if (inc.size() > 0) {
                        sInc = inc.get(0).getKey();
                    }
                    mar = bean.getMarried();
                    if (mar.size() > 0) {
                        sMar = mar.get(0).getKey();
                    }
                    heights = new String[bean.getHeight().size()];
                    for (int i = 0; i < bean.getHeight().size(); i++) {
                        heights[i] = bean.getHeight().get(i);
                    }
                }
            }
        });
    }

    /**
     * Builds the photo source dialog from the dialog_photo layout. It is kept in alertView so
     * onActivityResult can dismiss it once a photo arrives.
     */
    public void dialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_photo, null);
        alertView = new AlertView(null, null, null, null,
                null,
                this,
                AlertView.Style.Alert, null)
                .addExtView(view)
                .setCancelable(true);
        //相册
        TextView tv_camera = (TextView) view.findViewById(R.id.tv_camera);
        tv_camera.setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.putExtra("return-data", true);
                // Below API 19 (KITKAT) the plain content picker is kept; from API 19 on, the
                // document picker replaces it. Both return the photo Uri in the result data.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                } else {
                    intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                }
                startActivityForResult(intent, CHOOSE_PHOTO);
            }
        });
        //相机
        TextView tv_photo = (TextView) view.findViewById(R.id.tv_photo);
        tv_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The camera target path, DCIM/cy<millis>.jpg, is built before launch and kept in
                // picPath, because the result reads the photo from that file and not from the
                // returned data.
                picPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/cy" + System.currentTimeMillis() + ".jpg";
                Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //将拍摄的照片保存到指定路径
                Uri uri2 = Uri.fromFile(new File(picPath));
                intent2.putExtra(MediaStore.EXTRA_OUTPUT, uri2);
                startActivityForResult(intent2, REQUEST_ORIGINAL);
            }
        });
        alertView.show();
    }

    /**
     * These request codes let onActivityResult tell a camera result from a gallery result.
     */
    private final int REQUEST_ORIGINAL = 10001;
    private final int CHOOSE_PHOTO = 10002;
    private String picPath;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may outlive this instance; its file path must reach the recreated one.
        outState.putString("picPath", picPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A cancelled camera or picker leaves imgUrl and the preview as
        // they were, and the dialog stays open.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_ORIGINAL) {
                // The camera wrote to picPath through EXTRA_OUTPUT, so that path becomes the
                // upload file.
                imgUrl = picPath;
                Glide.with(this).load(picPath).into(iv_head2);
                Log.i("yuanye", "pic---" + picPath);
                if (alertView != null) {
                    alertView.dismiss();
                }
            }
            if (requestCode == CHOOSE_PHOTO) {
                // The gallery result is a content Uri. URIutil turns it into a file path for the
                // upload, while Glide previews the Uri itself.
                Uri imageUri = data.getData();
                imgUrl = URIutil.getPhotoPathFromContentUri(this, imageUri);
                Glide.with(this).load(imageUri).into(iv_head2);
                Log.i("uri", imageUri.getPath());
                if (alertView != null) {
                    alertView.dismiss();
                }
            }
        }
    }
}
