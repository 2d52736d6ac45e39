/*
 * Static pass-through helpers: each call goes unchanged, with the same context, key and value, to
 * the lookfriends preferences helper, so easeui code and app code share one store.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;

/**
 * Same store as privenix.com.lookfriends.util.SharedPreferencesUtil, which does the work.
 */
public class SharedPreferencesUtil {

    /**
     * The result keeps the runtime type the delegate returns, so callers cast it to the type of
     * defValue.
     */
    public static Object getData(Context context, String key, Object defValue) {
        return privenix.com.lookfriends.util.SharedPreferencesUtil.getData(context, key, defValue);
    }

    public static void saveData(Context context, String key, Object value) {
        privenix.com.lookfriends.util.SharedPreferencesUtil.saveData(context, key, value);
    }
}
