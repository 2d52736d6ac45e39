// Stand-in for the okhttputils library: OkHttpUtils, the entry point for form POSTs.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

/**
 * Entry point for requests. Holds the one shared OkHttpClient.
 */
public class OkHttpUtils {
    private static OkHttpClient client;

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** The shared default client, created on first use. */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
