/*
 * Shows the user's album in a grid, and lets the user add a photo from the gallery or the camera
 * and delete selected photos, sending each change to the server as an OkHttpUtils post that
 * carries the token and user id. dataUrl backs the AddAlbumAdapter: net_search fills it when the
 * screen opens, a picked or captured image is put at its front right away and then uploaded by
 * net_update, and a successful delete rebuilds it from the server. The camera file path is kept in
 * picPath through the camera round trip and through recreation of the activity.
 */
package privenix.com.lookfriends.activity.five;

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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;

import privenix.com.lookfriends.R;
import privenix.com.lookfriends.adapter.AddAlbumAdapter;
import privenix.com.lookfriends.app.MyApplication;
import privenix.com.lookfriends.base.BaseActivity;
import privenix.com.lookfriends.base.OnClickListener;
import privenix.com.lookfriends.bean.BaseBean;
import privenix.com.lookfriends.bean.five.AlbumBean;
import privenix.com.lookfriends.callback.BaseCallBack;
import privenix.com.lookfriends.util.BaseURL;
import privenix.com.lookfriends.util.LogUtil;
import privenix.com.lookfriends.util.ToastUitl;
import privenix.com.lookfriends.util.URIutil;

public class MyAlbumActivity extends BaseActivity implements View.OnClickListener {
    private GridView gridview;

    private Button btn_delete;
    private LinearLayout ll_show;
    private AddAlbumAdapter adapter;
    /**
     * Starts with a placeholder PhotoBean, and every insert in this class goes to index 0, so the
     * placeholder stays last.
     */
    private ArrayList<PhotoBean> dataUrl;
    /**
     * Delete mode flag toggled by btn_delete: the first tap turns it on, and the next tap sends
     * the selected ids and turns it off.
     */
    public boolean isDelete;
    /**
     * Set in onCreate so other classes can reach the running instance; it holds whichever instance
     * was created last, until that one is destroyed.
     */
    public static MyAlbumActivity myAlbumActivity;
    private ImageView iv_add;

    private AlertView alertView;
    private String picPath;
    /**
     * These request codes are passed to startActivityForResult, and onActivityResult uses them to
     * tell the camera result from the gallery pick.
     */
    private final int REQUEST_ORIGINAL = 10001;
    private final int CHOOSE_PHOTO = 10002;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_album);
        myAlbumActivity = this;
        // A recreated instance takes back the camera path here before any result arrives, so the
        // captured file can still be found.
        if (savedInstanceState != null) {
            picPath = savedInstanceState.getString("picPath");
        }
        initData();
        initView();
    }

    private void initData() {
        dataUrl = new ArrayList<>();
        // This entry is the placeholder and not a photo; the delete callback adds it again after
        // clearing the list.
        dataUrl.add(new PhotoBean("11"));
        adapter = new AddAlbumAdapter(dataUrl);
    }

    private void initView() {
        setToolbar(R.mipmap.back_white, "我的相册");
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_add.setOnClickListener(this);
        ll_show = (LinearLayout) findViewById(R.id.ll_show);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(this);
        gridview = (GridView) findViewById(R.id.gridview_album);
        gridview.setAdapter(adapter);

        net_search();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                dialog();
                break;
            case R.id.btn_delete:
                if (isDelete) {
                    isDelete = false;
                    String str = "";
                    // Joins the selected ids with commas: a selection of 3 and 7 gives "3,7". With
                    // nothing selected str stays empty, and the request is still sent.
                    for (int i = 0; i < adapter.getSelect().size(); i++) {
                        if (i != 0) {
                            str += "," + adapter.getSelect().get(i);
                        } else {
                            str = adapter.getSelect().get(i);
                        }
                    }

                    net_deletephoto(str);
                } else {
                    isDelete = true;
                }
                // Runs in both branches so the adapter rebuilds its views after the mode changes.
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    private void net_deletephoto(String ids) {
        LogUtil.showLog("userId" + MyApplication.getUserId_2());
        // The comma-joined ids go to BaseURL.deletephoto together with the token and user id.
        RequestCall call = OkHttpUtils.post().url(BaseURL.deletephoto)
                .addParams("token", MyApplication.getTokenId())
                .addParams("user_id", MyApplication.getUserId_2())
                .addParams("ids", ids)
                .build();
        call.execute(new BaseCallBack(this) {
            @Override
            public void onResponse(final BaseBean response) {

                // The delete call treats code "0" as success. The list is rebuilt from the server
                // behind the add cell, and the message is shown whatever the code.
                if (response.getCode().equals("0")){
                    dataUrl.clear();
                    dataUrl.add(new PhotoBean("11"));
                    net_search();
                }
                ToastUitl.showToast(MyAlbumActivity.this, response.getMessage());
            }
        });
    }


    /**
     * Builds an Alert-style AlertView around the dialog_photo layout, with no title, buttons or
     * item listener. The two text views inside start either a gallery pick or the camera, and
     * onActivityResult dismisses the dialog through the alertView field once a result comes back
     * OK.
     */
    public void dialog() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_photo, null);
        alertView = new AlertView(null, null,
                null,
                null,
                null,
                this,
                AlertView.Style.Alert,
                null).addExtView(inflate).setCancelable(true);
        final TextView tv_camera = (TextView) inflate.findViewById(R.id.tv_camera);
        tv_camera.setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.putExtra("return-data", true);
                // On KitKat and later the action becomes ACTION_OPEN_DOCUMENT; older versions keep
                // ACTION_GET_CONTENT.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                } else {
                    intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                }
                startActivityForResult(intent, CHOOSE_PHOTO);

            }
        });
        TextView tv_photo = (TextView) inflate.findViewById(R.id.tv_photo);
        tv_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The path is stored in the field before the camera starts because
                // onActivityResult reads it from there. Each capture gets its own name, for
                // example cy1000.jpg under DCIM when currentTimeMillis returns 1000.
                picPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/cy" + System.currentTimeMillis() + ".jpg";
                Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //下面这句表示的是，根据照片源文件创建一个文件
                Uri uri = Uri.fromFile(new File(picPath));
                //下面这句指定调用相机拍照后的照片存储路径
                intent2.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent2, REQUEST_ORIGINAL);
            }
        });

        alertView.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("yuanye", "pic-22222222--" + dataUrl.size());
        // Cancelled picks change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_ORIGINAL) { // 调用系统相机返回
                // The new photo goes to the front and shows at once, before the upload answers; it
                // carries no id, since only entries built in net_search get one.
                dataUrl.add(0, new PhotoBean(picPath));
                Log.i("yuanye", "pic---" + picPath);
                if (alertView != null) {
                    alertView.dismiss();
                }
                ll_show.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                net_update(picPath);
            }
            if(requestCode==CHOOSE_PHOTO){
                // The gallery returns a content Uri, and URIutil turns it into a file path that is
                // used both for the grid entry and for the upload.
                final Uri uri = data.getData();
                Log.i("uri", uri.getPath());
                if (alertView != null) {
                    alertView.dismiss();
                }
                dataUrl.add(0, new PhotoBean(URIutil.getPhotoPathFromContentUri(this, uri)));
                Log.i("yuanye", "photo--" + URIutil.getPhotoPathFromContentUri(this, uri));
                ll_show.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                net_update(URIutil.getPhotoPathFromContentUri(this,uri));
            }
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may outlive this instance; its file path must reach the recreated one.
        outState.putString("picPath", picPath);
    }

    @Override
    protected void onDestroy() {
        // Clears the static only while it still points here: if a newer instance has already run
        // onCreate, destroying this older one must not wipe that reference.
        if (myAlbumActivity == this) {
            myAlbumActivity = null;
        }
        super.onDestroy();
    }

    public void net_search() {
        // Posts the token and user id with an empty Uid; the toast shows the message for every
        // response, and only code "1" fills the list.
        RequestCall call = OkHttpUtils.post().url(BaseURL.photoListUrl)
                .addParams("token",MyApplication.getTokenId())
                .addParams("user_id", MyApplication.getUserId_2())
                .addParams("Uid", "")
                .build();
        call.execute(new BaseCallBack(this) {
            @Override
            public void onResponse(final BaseBean response) {
                Toast.makeText(MyAlbumActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                if (response.getCode().equals("1")) {
                    // The data string is parsed as an AlbumBean; each entry's uploadfiles becomes
                    // the url and its photoid becomes the id.
                    AlbumBean albumBean = new Gson().fromJson(response.getData(), AlbumBean.class);
                    if (albumBean.getList() != null) {
                        for (int i = 0; i < albumBean.getList().size(); i++) {
                            PhotoBean p = new PhotoBean(albumBean.getList().get(i).getUploadfiles());
                            p.setId(albumBean.getList().get(i).getPhotoid());
                            // Inserting each at index 0 reverses the server order: entries a, b, c
                            // end up as c, b, a, placeholder.
                            dataUrl.add(0, p);
                        }
                        if (dataUrl.size() > 0) {
                            ll_show.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    public void net_update(String url) {
        // Sends the file at url as the multipart part "photo" with the file name photo.jpg, next
        // to the token and user id.
        RequestCall call = OkHttpUtils.post().url(BaseURL.addphoto)
                .addParams("token", MyApplication.getTokenId())
                .addParams("user_id", MyApplication.getUserId_2())
                .addFile("photo", "photo.jpg", new File(url))
                .build();
        call.execute(new BaseCallBack(this) {
            @Override
            public void onResponse(BaseBean response) {
                Toast.makeText(MyAlbumActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                if (response.getCode().equals("1")) {

                }
            }
        });
    }


    /**
     * Inner non-static class, so instances are tied to this activity. url is a local file path or
     * the server's uploadfiles value; id holds the server photoid and stays null for photos added
     * on this screen.
     */
    public class PhotoBean {
        String url;
        String id;

        public PhotoBean() {

        }

        public PhotoBean(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }


}
