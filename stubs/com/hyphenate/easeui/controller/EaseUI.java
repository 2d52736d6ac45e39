// Stand-in for EaseUI's EaseUI controller: initialises the chat client, holds the user profile provider and the notifier.
package com.hyphenate.easeui.controller;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;

/**
 * Each init call reinitialises the chat client, clears the profile provider and makes a new
 * notifier, whereas EaseUI's init returns early once it has run.
 */
public class EaseUI {

    private static EaseUI instance;

    private Context appContext;
    private EaseUserProfileProvider userProvider;
    private EaseNotifier notifier;

    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    public synchronized boolean init(Context context, EMOptions options) {
        appContext = context.getApplicationContext();
        EMClient.getInstance().init(appContext, options);
        userProvider = null;
        notifier = new EaseNotifier(appContext);
        return true;
    }

    public void setUserProfileProvider(EaseUserProfileProvider provider) {
        userProvider = provider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }

    /**
     * The notifier made by init, or null before init.
     */
    public EaseNotifier getNotifier() {
        return notifier;
    }
}
