// Stand-in for EaseUI's EaseNotifier: posts an Android notification for a new chat message, shaped by the
// app's EaseNotificationInfoProvider when one is installed.
package com.hyphenate.easeui.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;

/**
 * Posts one notification per message with no sound or vibration, unlike EaseUI's notifier, which
 * also plays a tone and vibrates.
 */
public class EaseNotifier {

    /** Tag and id of the notification; each new message replaces the previous one. */
    public static final String NOTIFY_TAG = "easeui";
    public static final int NOTIFY_ID = 341;
    private static final String CHANNEL_ID = "easeui_chat";

    private final Context context;
    private EaseNotificationInfoProvider provider;

    public interface EaseNotificationInfoProvider {
        String getTitle(EMMessage message);

        int getSmallIcon(EMMessage message);

        String getDisplayedText(EMMessage message);

        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        Intent getLaunchIntent(EMMessage message);
    }

    public EaseNotifier(Context context) {
        this.context = context;
    }

    public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
        this.provider = provider;
    }

    /**
     * Posts the notification for {@code message}: icon, title, text and tap intent from the
     * provider; a 0 icon or null title falls back to the app's icon and label.
     */
    @SuppressWarnings("deprecation")
    public synchronized void onNewMsg(EMMessage message) {
        String appLabel = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        int icon = 0;
        String title = null;
        String text;
        Intent intent;
        EaseNotificationInfoProvider p = provider;
        if (p != null) {
            icon = p.getSmallIcon(message);
            title = p.getTitle(message);
            // getLatestText is never called here, so the displayed text serves as both content
            // text and ticker, whereas EaseUI's notifier uses getLatestText, with sender and
            // message counts, for the content text.
            text = p.getDisplayedText(message);
            intent = p.getLaunchIntent(message);
        } else {
            text = message.getFrom() + ": " + EaseCommonUtils.getMessageDigest(message, context);
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        if (icon == 0) {
            icon = context.getApplicationInfo().icon;
        }
        if (icon == 0) {
            icon = android.R.drawable.stat_notify_chat;
        }
        if (title == null) {
            title = appLabel;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appLabel,
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(text)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        if (intent != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, NOTIFY_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT));
        }
        nm.notify(NOTIFY_TAG, NOTIFY_ID, builder.build());
    }
}
