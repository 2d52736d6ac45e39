package privenix.com.lookfriends;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import privenix.com.lookfriends.app.MyApplication;
import privenix.com.lookfriends.bean.BaseBean;
import privenix.com.lookfriends.callback.BaseCallBack;
import privenix.com.lookfriends.util.BaseURL;

/**
 * @description: 服务
 */
public class Servercie extends Service {

	Thread thread;
	volatile int stopped=0;

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		// Started service only; binding is not supported.
		return null;
	}

	@Override
	public void onCreate() {
		// Polls until onDestroy sets stopped to 1.
		thread=new Thread(new Runnable() {
			@Override
			public void run() {
				while (true){
					// The cast truncates 20 + [0,20), so each wait is 20 to 39 seconds.
					int seconds = (int) (20 + 20 * Math.random());
					try {
						Thread.sleep(seconds*1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					net_msg();
					// The flag is read only after a sleep and a request. onDestroy cuts the sleep
					// short, so one more poll goes out at once.
					if(stopped==1){
						break;
					}
				}
			}
		});
		thread.start();
	}

	@Override
	public void onDestroy() {
		stopped=1;
		thread.interrupt();
		super.onDestroy();
	}

	public void net_msg() {
		RequestCall call = OkHttpUtils
				.post()//
				.url(BaseURL.pollphoto)//
				.addParams("token", MyApplication.getTokenId())//
				.addParams("user_id", MyApplication.getUserId_2())//
				.build();
		call.execute(new BaseCallBack(null) {
			@Override
			public void onResponse(BaseBean response) {
			}
		});
	}

}
