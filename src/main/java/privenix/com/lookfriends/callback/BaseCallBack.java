/*
 * A shared OkHttpUtils callback that turns each JSON reply into a BaseBean and keeps a spinner
 * ProgressDialog on the given activity while a request runs. onBefore creates and shows the
 * dialog, and onAfter or onError dismisses it. A null activity means no dialog is shown.
 * Subclasses supply onResponse to act on the parsed bean.
 */
package privenix.com.lookfriends.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import com.zhy.http.okhttp.callback.Callback;

import privenix.com.lookfriends.bean.BaseBean;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public abstract class BaseCallBack extends Callback<BaseBean> {
    Activity activity;
    ProgressDialog dialog;
    /**
     * activity may be null; every dialog step checks it before touching the dialog.
     */
    public BaseCallBack(Activity activity) {
        this.activity=activity;
    }
    @Override
    public void onBefore(Request request) {
        super.onBefore(request);

        if (activity!=null){
            // Errors while building or showing the dialog are swallowed, so the request goes ahead
            // without a spinner.
            try {
                dialog = new ProgressDialog(activity);
                dialog.setMessage("正在加载，请稍后...");
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.show();
            } catch (Exception e) {
            }
        }
    }
    @Override
    public void onAfter() {
        super.onAfter();
        if (dialog!=null&&activity!=null){
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public BaseBean parseNetworkResponse(Response response) throws Exception {
       // The body is read once into a string and logged in full before parsing.
       String str= response.body().string();
        Log.i("Gson","-------->"+str);
        BaseBean bean = null;
        // An empty body yields null instead of a bean, and onResponse then receives that null.
        if("".equals(str)){
            bean=null;
        }else {
            bean = new BaseBean();
            // msg and code are required, because getString and getInt throw JSONException when
            // either is missing; code becomes text, so 1 is stored as "1".
            JSONObject obj=new JSONObject(str);
            bean.setMessage(obj.getString("msg"));
            bean.setCode(obj.getInt("code")+"");
            if (obj.has("data")){
                // data is optional and kept as raw text; for a nested object getString returns its
                // JSON, which callers parse again with Gson.
                bean.setData(obj.getString("data"));
            }
        }
        return bean;
    }

    @Override
    public void onError(Call call, Exception e) {
        if (dialog!=null&&activity!=null){
            try {
                dialog.dismiss();
            } catch (Exception ep) {
            }
        }
        Log.i("error","联网错误"+e.toString());
    }
}
