// Stand-in for the Hyphenate chat SDK's EMClient: logs in to the chat routes of the app's own server
// (chat/login, chat/history, chat/poll, chat/send) and polls for new messages while logged in. The user
// last logged in is remembered on the device until logout, and init logs that user in again.
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hyphenate.EMCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class EMClient {

    private static final String TAG = "EMClient";
    /** The SDK's error codes for a failed request and for a refused login. */
    private static final int NETWORK_ERROR = 2;
    private static final int USER_AUTHENTICATION_FAILED = 202;

    private static EMClient instance;

    private final OkHttpClient http = new OkHttpClient();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "EMClient-send");
            t.setDaemon(true);
            return t;
        }
    });

    private volatile String currentUser;
    private volatile Thread pollThread;
    private SharedPreferences remembered;

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    /**
     * Called once by EaseUI.init at start-up: starts from a clean state (logged out, no
     * conversations, no listeners), then logs the remembered user in again in the background.
     */
    public void init(Context context, EMOptions options) {
        stopPoll();
        currentUser = null;
        chatManager.clear();
        chatManager.removeAllListeners();
        remembered = context.getSharedPreferences("EMClient", Context.MODE_PRIVATE);
        String user = remembered.getString("user", null);
        if (user != null) {
            signIn(user, null, null);
        }
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    /**
     * The logged-in chat user (hx id), or null.
     */
    public String getCurrentUser() {
        return currentUser;
    }

    /**
     * Logs in on a worker thread; on success loads the history and starts the poll. The callback is
     * delivered on the main looper.
     */
    public void login(String user, String pwd, EMCallBack callback) {
        signIn(user, pwd, callback);
    }

    /**
     * The login path; a null pwd (the remembered user at start-up) skips the password check, and a
     * null callback is not called.
     */
    private void signIn(final String user, final String pwd, final EMCallBack callback) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject answer = pwd == null ? null : post("chat/login", "user_login", user, "user_pass", pwd);
                    if (answer != null && answer.optInt("code") != 1) {
                        deliverError(callback, USER_AUTHENTICATION_FAILED, answer.optString("msg"));
                        return;
                    }
                    stopPoll();
                    chatManager.clear();
                    JSONObject history = post("chat/history", "user", user).getJSONObject("data");
                    for (EMMessage message : parseList(history, user)) {
                        chatManager.append(message);
                    }
                    currentUser = user;
                    remembered.edit().putString("user", user).apply();
                    startPoll(user);
                    if (callback != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess();
                            }
                        });
                    }
                } catch (IOException | JSONException e) {
                    deliverError(callback, NETWORK_ERROR, String.valueOf(e.getMessage()));
                }
            }
        }, "EMClient-login");
        t.setDaemon(true);
        t.start();
    }

    /**
     * Stops the poll and forgets the user, on the device too, and the conversations. Returns 0 (no error).
     */
    public int logout(boolean unbindToken) {
        stopPoll();
        currentUser = null;
        chatManager.clear();
        remembered.edit().remove("user").apply();
        return 0;
    }

    private void deliverError(final EMCallBack callback, final int code, final String error) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, error);
            }
        });
    }

    private synchronized void startPoll(final String user) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                poll(user);
            }
        }, "EMClient-poll");
        t.setDaemon(true);
        pollThread = t;
        t.start();
    }

    private synchronized void stopPoll() {
        Thread t = pollThread;
        pollThread = null;
        if (t != null) {
            t.interrupt();
        }
    }

    /**
     * Asks chat/poll about every second for messages to {@code user} not yet handed to it, until this
     * thread is no longer the poll thread.
     */
    private void poll(String user) {
        Thread self = Thread.currentThread();
        while (pollThread == self) {
            try {
                JSONObject data = post("chat/poll", "user", user).getJSONObject("data");
                List<EMMessage> batch = parseList(data, user);
                if (pollThread != self) {
                    break;
                }
                if (!batch.isEmpty()) {
                    chatManager.received(batch);
                }
            } catch (IOException | JSONException e) {
                if (pollThread != self) {
                    break;
                }
                Log.w(TAG, "poll failed: " + e);
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    private static List<EMMessage> parseList(JSONObject data, String user) throws JSONException {
        List<EMMessage> messages = new ArrayList<>();
        JSONArray list = data.getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            messages.add(EMMessage.fromJson(list.getJSONObject(i), user));
        }
        return messages;
    }

    void runInBackground(Runnable task) {
        worker.execute(task);
    }

    /**
     * POSTs the name/value pairs as a form to the chat route and returns the answer's JSON.
     */
    JSONObject post(String route, String... params) throws IOException, JSONException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1] == null ? "" : params[i + 1]);
        }
        String base = System.getProperty("lookfriends.server", "http://127.0.0.1:8088/");
        Request request = new Request.Builder().url(base + route).post(form.build()).build();
        try (Response response = http.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + route);
            }
            return new JSONObject(response.body().string());
        }
    }
}
