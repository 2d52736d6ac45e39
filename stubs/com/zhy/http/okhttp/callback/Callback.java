// Stand-in for the okhttputils library: Callback, the one-argument-callback form the app extends.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Receives one request's outcome. onBefore is called on the calling thread before the request
 * starts; parseNetworkResponse on a worker thread; onResponse or onError, then onAfter, on the
 * main looper.
 */
public abstract class Callback<T> {

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
