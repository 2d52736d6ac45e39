// Stand-in for the okhttputils library: RequestCall, which runs a built request and reports to a
// Callback.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs one request on the shared client. onBefore runs on the calling thread, the request and
 * parseNetworkResponse on an OkHttp worker thread, and onResponse or onError, then onAfter, on
 * the main looper. A non-2xx status is reported through onError.
 */
public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public <T> void execute(final Callback<T> callback) {
        callback.onBefore(request);
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        sendError(call, new IOException("HTTP " + response.code() + " for " + request.url()),
                                callback);
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                            callback.onAfter();
                        }
                    });
                } catch (Exception e) {
                    sendError(call, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void sendError(final Call call, final Exception e, final Callback<T> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
                callback.onAfter();
            }
        });
    }
}
