// Stand-in for EaseUI's EaseCommonUtils: the one-line digest of a message.
package com.hyphenate.easeui.utils;

import android.content.Context;

import com.hyphenate.chat.EMMessage;

public class EaseCommonUtils {

    /**
     * The text of a TXT message ("" for any other type).
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        if (message.getType() == EMMessage.Type.TXT) {
            return message.getBody().getMessage();
        }
        return "";
    }
}
