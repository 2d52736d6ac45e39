/*
 * Sets up the whole process and bridges chat messages into app state. onCreate stores the instance
 * and application context, initializes the Hyphenate EaseUI SDK, installs a profile provider for
 * chat nicknames and avatars, registers a message listener and saves a blank MessageBean2. For
 * each incoming message, the listener notifies EaseUI, refreshes the chat-list fragment when it
 * exists, forwards sender details to an optional IMsg, upserts the sender into the FinalDbHelper2
 * store and posts a notification. After each batch it asks MainActivity to refresh. The static
 * getters read SharedPreferences through the mContext set in onCreate.
 */
package privenix.com.lookfriends.app;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.utils.FinalDbHelper2;
import com.hyphenate.easeui.utils.MessageBean2;

import java.util.List;

import privenix.com.lookfriends.R;
import privenix.com.lookfriends.activity.MainActivity;
import privenix.com.lookfriends.activity.three.ChatActivity;
import privenix.com.lookfriends.fragment.ThreeFragment;
import privenix.com.lookfriends.util.LocationService;
import privenix.com.lookfriends.util.LogUtil;
import privenix.com.lookfriends.util.SharedPreferencesUtil;

public class MyApplication extends Application {

    private static MyApplication application;
    /**
     * Set in onCreate; the static getters, the profile provider and the listener all read
     * preferences and the local store through it, so they depend on onCreate having run.
     */
    private static Context mContext;
    public LocationService locationService;
    public Vibrator mVibrator;
    public static String tokenId = "123871";
    public static String userId;
    public static String lon = "";
    public static String lat = "";

    /**
     * Reads the token saved in preferences under "token", defaulting to an empty string; the
     * tokenId field is not consulted.
     */
    public static String getTokenId() {
        return (String) SharedPreferencesUtil.getData(mContext, "token", "");
    }

    public static String getUserId_2() {
        return (String) SharedPreferencesUtil.getData(mContext, "userId", "");
    }

    /**
     * Returns the instance that onCreate stored.
     */
    public static MyApplication getInstance() {
        if (application == null)
            application = new MyApplication();
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        mContext = getApplicationContext();
        // 初始化环信SDK,一定要先调用init()
        EMOptions options = new EMOptions();
        // Group invitations are accepted automatically, contact invitations are not, and messages
        // are kept after leaving a group.
        options.setAutoAcceptGroupInvitation(true);
        options.setAcceptInvitationAlways(false);
        options.setDeleteMessagesAsExitGroup(false);
        //初始化
        EaseUI.getInstance().init(getApplicationContext(), options);
        initHead();
        addMessageListener();
        // Writes one blank MessageBean2 each time the application starts.
        FinalDbHelper2.saveDB(mContext, new MessageBean2());
    }

    public void initHead() {
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {

            @Override
            public EaseUser getUser(String username) {
                EaseUser user = new EaseUser(username);
                LogUtil.showLog("lishi", "本地-----" + SharedPreferencesUtil.getData(mContext, "username", "u"));
                LogUtil.showLog("lishi", "接收-----" + username);
                // Lookup order: a name equal to the stored "username" gets nick and avatar from
                // preferences. Otherwise, if ChatActivity.messageList has an entry for the name,
                // the first stored MessageBean2 for that username supplies them, and if none is
                // stored the result is null. Any other name also returns null.
                if (username.equals(SharedPreferencesUtil.getData(mContext, "username", "u"))) {
                    user.setNick((String) SharedPreferencesUtil.getData(mContext, "username", "u"));
                    user.setAvatar((String) SharedPreferencesUtil.getData(mContext, "userlogo", "u"));
                    LogUtil.showLog("lishi", "3333333333333333");
                } else if (ChatActivity.messageList.get(username) != null) {
                    List<MessageBean2> msgList = FinalDbHelper2.search(mContext, username);
                    if (msgList.size() != 0) {
                        user.setNick(msgList.get(0).getName());
                        user.setAvatar(msgList.get(0).getHeadUrl());
                        LogUtil.showLog("lishi", "22222222222222");
                    } else {
                        user = null;
                    }
                } else {
                    user = null;
                }
                return user;
            }
        });

    }

    EMMessageListener msgListener;

    public void addMessageListener() {
        // 创建消息监听
        msgListener = new EMMessageListener() {

            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                //收到消息
                for (EMMessage message : messages) {
                    LogUtil.showLog("messages-----" + message);
                    EaseUI.getInstance().getNotifier().onNewMsg(message);
                    // Sender details arrive as message attributes; an absent attribute yields the
                    // fallback string shown, and that fallback is what gets logged and stored.
                    String name = message.getStringAttribute("name", "fasongwerw");
                    String headUrl = message.getStringAttribute("headPicUrl", "fasongwerw");
                    String isOnline = message.getStringAttribute("isOnline", "fasongwerw");
                    LogUtil.showLog("receive", "name---" + name + "url---" + headUrl + "isOnline----" + isOnline);
                    if (ThreeFragment.context != null) ThreeFragment.reFlashData();
                    // The content is body.toString() with its first five characters and its last
                    // character cut off; a string shorter than six characters makes substring
                    // throw.
                    if (iMsg != null)
                        iMsg.getMsg(message.getStringAttribute("headPicUrl", "fasongwerw"), message.getStringAttribute("name", "fasongwerw"),
                                message.getBody().toString().substring(5, message.getBody().toString().length() - 1),
                                message.getFrom());
                    // Upsert keyed by the sender's username: with no stored row a new bean is
                    // saved, otherwise updateDB writes a freshly built one with the current name,
                    // avatar, online flag and uid.
                    List<MessageBean2> msgList = FinalDbHelper2.search(mContext, message.getFrom());
                    if (msgList.size() == 0) {
                        MessageBean2 messageBean2 = new MessageBean2();
                        messageBean2.setName(message.getStringAttribute("name", "fasongwerw"));
                        messageBean2.setHeadUrl(message.getStringAttribute("headPicUrl", "fasongwerw"));
                        messageBean2.setUsername(message.getFrom());
                        messageBean2.setIsOnlien(message.getStringAttribute("isOnline", "faslsdg"));
                        messageBean2.setUserId(message.getStringAttribute("uid", "fasongwerw"));
                        FinalDbHelper2.saveDB(mContext, messageBean2);

                    } else {
                        MessageBean2 messageBean2 = new MessageBean2();
                        messageBean2.setName(message.getStringAttribute("name", "fasongwerw"));
                        messageBean2.setHeadUrl(message.getStringAttribute("headPicUrl", "fasongwerw"));
                        messageBean2.setUsername(message.getFrom());
                        messageBean2.setIsOnlien(message.getStringAttribute("isOnline", "faslsdg"));
                        messageBean2.setUserId(message.getStringAttribute("uid", "fasongwerw"));
                        FinalDbHelper2.updateDB(mContext, message.getFrom(), messageBean2);
                    }
                    // One notification is posted per message, each under a new id from initPush,
                    // so a batch of three messages gives three entries.
                    Intent intent = new Intent(mContext, MainActivity.class);
                    initPush(intent, "消息通知", message.getBody().toString().substring(5, message.getBody().toString().length() - 1));
                }
                // Runs once per batch, after the loop, and requires MainActivity.mainActivity to
                // be set.
                MainActivity.mainActivity.net_reflush();
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
                //收到透传消息

            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {
                //收到已读回执
            }

            @Override
            public void onMessageDelivered(List<EMMessage> message) {
                //收到已送达回执
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
                //消息状态变动
            }
        };
        // 注册消息监听
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
    }

    /**
     * Optional receiver set through setiMsg; while it is null, messages are only stored and
     * notified.
     */
    private IMsg iMsg;


    public interface IMsg {
        void getMsg(String headUrl, String Name, String content, String username);
    }

    public void setiMsg(IMsg iMsg) {
        this.iMsg = iMsg;
    }

    public void setNotice() {
        EaseUI easeUI = EaseUI.getInstance();
        if (easeUI == null) LogUtil.showLog("null");
        // Replaces the texts of EaseUI's notifier: default title, app logo as icon, sender plus
        // digest as ticker, and a fixed summary line.
        easeUI.getNotifier().setNotificationInfoProvider(new EaseNotifier.EaseNotificationInfoProvider() {

            @Override
            public String getTitle(EMMessage message) {
                //修改标题,这里使用默认
                return null;
            }

            @Override
            public int getSmallIcon(EMMessage message) {
                //设置小图标
                return R.mipmap.logo;
            }

            @Override
            public String getDisplayedText(EMMessage message) {
                // 设置状态栏的消息提示，可以根据message的类型做相应提示
                LogUtil.showLog("已收到");
                String ticker = EaseCommonUtils.getMessageDigest(message, mContext);
                if (message.getType() == EMMessage.Type.TXT) {
                    // Any bracketed token of two or three characters in a text message's digest is
                    // replaced, so "hi [xyz]" becomes "hi [表情]".
                    ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
                }
                // Uses the nick supplied by the profile provider when it returns a user, else the
                // raw sender username.
                EaseUser user = EaseUserUtils.getUserInfo(message.getFrom());
                if (user != null) {
                    return EaseUserUtils.getUserInfo(message.getFrom()).getNick() + ": " + ticker;
                } else {
                    return message.getFrom() + ": " + ticker;
                }
            }

            @Override
            public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {

                return "你有消息，请注意查收.....";
            }

            @Override
            public Intent getLaunchIntent(EMMessage message) {
                //设置点击通知栏跳转事件
                Intent intent = new Intent(mContext, MainActivity.class);
                // Building the launch intent also posts a notification through initPush as a side
                // effect.
                initPush(intent, "消息通知", message.getBody().toString().substring(5, message.getBody().toString().length() - 1));
                return intent;
            }
        });
    }

    /**
     * Notification id counter; initPush uses the current value and then increments it, so a new
     * notification does not replace an earlier one.
     */
    private int index = 0;

    public void initPush(Intent intent, String title, String msg) {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // With request code 0 and FLAG_CANCEL_CURRENT, each call cancels the PendingIntent held by
        // earlier notifications for an equal MainActivity intent, so only the newest one launches
        // when tapped.
        PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Notification n = new Notification.Builder(this)
                .setContentTitle(title)
                .setContentText(msg)
                .setTicker(msg)
                .setSmallIcon(R.mipmap.logo)
                .setContentIntent(pi)
                .build();
        // Sound, vibration and lights use system defaults; flags is assigned rather than OR-ed, so
        // AUTO_CANCEL is the only flag and tapping dismisses the notification.
        n.defaults |= Notification.DEFAULT_SOUND;
        n.defaults |= Notification.DEFAULT_VIBRATE;
        n.defaults |= Notification.DEFAULT_LIGHTS;
        n.flags = Notification.FLAG_AUTO_CANCEL;
        nm.notify(index, n);
        index++;
    }
}
