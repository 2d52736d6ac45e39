/*
 * Robolectric tests of chat between two accounts. One account logs in through the app's screens.
 * The other exists only on the local server, and its messages are posted straight to the server's
 * chat routes with OkHttp, as a second device would. Each test waits with Backend.await or idles
 * the main looper, then checks what reached the app: the cached profile rows in FinalDbHelper2,
 * the first tab's banner, the conversation list, notifications and the chat screen's history.
 * Messages sent from the app are checked on the server side, either in its stored lists or by
 * polling the peer's inbox.
 */
package privenix.com.lookfriends;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.easeui.utils.FinalDbHelper2;
import com.hyphenate.easeui.utils.MessageBean2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.Predicate;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import privenix.com.lookfriends.activity.MainActivity;
import privenix.com.lookfriends.activity.five.MyInfoActivity;
import privenix.com.lookfriends.activity.three.ChatActivity;
import privenix.com.lookfriends.activity.two.VIPActivity;
import server.LookServer;

/** Messages between two accounts through the chat stand-in and the server. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Posts a form to a server route as another device would; returns the answer. */
    static JSONObject post(String route, String... kv) throws Exception {
        // kv alternates names and values, so it must have an even length; an odd count throws on
        // the last name.
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        // The base is read from the property on each call, so post only works after Backend.start
        // has set it. The route has no leading slash because the base ends with one.
        Request request = new Request.Builder().url(System.getProperty("lookfriends.server") + route)
                .post(form.build()).build();
        // try-with-resources closes the response. The body must be a JSON object, otherwise the
        // JSONObject constructor throws.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    /** Registers login on the server (no app login), so this process stays logged in as the other. */
    static LookServer.User other(String login) throws Exception {
        // Starting the server first sets the property that post reads.
        Backend.start();
        // Password "p6" is the one the later Backend.login calls use for these accounts.
        post("register", "user_login", login, "user_pass", "p6");
        return Backend.server.byLogin(login);
    }

    /** The other account sends text with the attributes the listener reads (uid: the sender's id). */
    static void send(LookServer.User from, String to, String text, String name) throws Exception {
        // The attributes travel as one JSON string in a single form field. uid carries the
        // sender's server id, which is distinct from its login.
        String attrs = new JSONObject().put("name", name).put("headPicUrl", "h.png").put("uid", from.id).toString();
        post("chat/send", "from", from.login, "to", to, "text", text, "attrs", attrs);
    }

    /**
     * Scans the list while holding the lock on Backend.server, so the scan and any code that
     * appends under that same lock never overlap.
     */
    static boolean stored(List<LookServer.Msg> list, Predicate<LookServer.Msg> p) {
        synchronized (Backend.server) {
            return list.stream().anyMatch(p);
        }
    }

    /**
     * Cached profile rows on the device for one chat id. The tests below expect at most one row
     * per sender.
     */
    static List<MessageBean2> row(String hxId) {
        return FinalDbHelper2.search(RuntimeEnvironment.getApplication(), hxId);
    }

    /**
     * Depth-first, pre-order search that tests the root itself first and returns the first view
     * matching p, or null if none does.
     */
    static View find(View v, Predicate<View> p) {
        if (p.test(v)) {
            return v;
        }
        // The instanceof check in the loop condition ends the loop at once for a plain View, which
        // has no children.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), p);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View byText(View root, String text) {
        // The match is on the whole shown text, so a view whose text merely contains it is not
        // found.
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    static View dialogText(String text) {
        // Searches the most recently shown dialog's window, so it must be called right after the
        // action that opened the dialog.
        return byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Opens the chat as the app's callers do (hx id, name, head, server id, online flag). */
    static ChatActivity open(LookServer.User peer, String name, String isOnline) {
        // userId is the peer's chat login and uid is its server id; the two differ, and the tests
        // check both.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatType", 1).putExtra("userId", peer.login).putExtra("username", name)
                .putExtra("userlogo", "h.png").putExtra("uid", peer.id).putExtra("isOnline", isOnline);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // Idling runs the work the activity posted during setup before the caller inspects its
        // views.
        shadowOf(getMainLooper()).idle();
        return chat;
    }

    static void type(ChatActivity chat, String text) {
        // The first EditText found in the fragment's view is taken to be the input box.
        View root = chat.chatFragment.getView();
        ((EditText) find(root, v -> v instanceof EditText)).setText(text);
        // The send button is found by its label. Idling afterwards lets the work posted by the
        // click finish before the caller checks the list.
        byText(root, "发送").performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void incomingMessageReachesListenerBannerListAndBalance() throws Exception {
        // The other account is created on the server only, so this process's login stays with a.
        LookServer.User b = other("16000000013");
        LookServer.User a = Backend.login("16100000013", "p6");
        // The balance is set on the server record, so the main screen's first read stores 7 in a's
        // cached row.
        a.roses = 7;
        ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = shown.get();
        Backend.await(() -> row(a.login).get(0).getRoseNum() == 7);
        // Opening the third tab builds the conversation list that is checked further down.
        main.findViewById(R.id.tv_tab_three).performClick();
        shadowOf(getMainLooper()).idle();
        // The balance changes on the server before the message is sent. The row later reading 4
        // therefore shows that the incoming message caused a fresh balance read.
        a.roses = 4;
        send(b, a.login, "hi there", "Bee");

        Backend.await(() -> row(a.login).get(0).getRoseNum() == 4);
        // The sender's cached row takes its server id from the uid attribute.
        assertEquals(b.id, row(b.login).get(0).getUserId());
        // Tag "tab0" is the first tab's fragment, which holds the new-message banner.
        View one = main.getSupportFragmentManager().findFragmentByTag("tab0").getView();
        View banner = one.findViewById(R.id.ll_message_info);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Bee", text(one, R.id.tv_msg_name));
        assertEquals("hi there", text(one, R.id.tv_msg));
        ListView list = (ListView) main.findViewById(R.id.lv_conversation);
        assertEquals(1, list.getAdapter().getCount());
        // Tapping the banner must open the chat with b and hide the banner.
        one.findViewById(R.id.tv_into_msg).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(b.login, chat.getStringExtra("userId"));
        assertEquals(View.GONE, banner.getVisibility());
        // Tapping the sender in the opened chat must lead to b's server id, not its login.
        assertEquals(b.id, tapSender(chat));

        // After destroy, only the cached row is checked: the name "Bob" replacing "Bee" shows that
        // the later message still updates the sender's row with no screen open.
        shown.pause().stop().destroy(); // the closed screen's banner no longer listens
        send(b, a.login, "again", "Bob");
        Backend.await(() -> "Bob".equals(row(b.login).get(0).getName()));
    }

    /** Opens the chat, taps the sender of its first message and returns the profile's userId. */
    static String tapSender(Intent chat) {
        // Builds a fresh chat screen from the intent that main started, so the test sees what a
        // user landing there would see.
        ChatActivity opened = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        shadowOf(getMainLooper()).idle();
        // The first ListView in the chat view is the message history.
        ListView history = (ListView) find(opened.chatFragment.getView(), v -> v instanceof ListView);
        ((ViewGroup) history.getAdapter().getView(0, null, history)).getChildAt(0).performClick();
        // Clicking the first child of row 0 must have started the profile screen, with the
        // sender's server id as its userId.
        Intent profile = shadowOf(opened).getNextStartedActivity();
        assertEquals(MyInfoActivity.class.getName(), profile.getComponent().getClassName());
        return profile.getStringExtra("userId");
    }

    @Test
    public void messageWrittenWhileLoggedOutReachesListenerAtNextLogin() throws Exception {
        // b sends before the recipient has logged in through the app, so the message waits on the
        // server.
        LookServer.User b = other("16000000016");
        send(b, other("16100000016").login, "while away", "Bee");
        Backend.login("16100000016", "p6");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first poll after login delivers the stored message and creates b's cached row.
        Backend.await(() -> row(b.login).size() == 1);
        main.findViewById(R.id.tv_tab_three).performClick();
        shadowOf(getMainLooper()).idle();
        ListView list = (ListView) main.findViewById(R.id.lv_conversation);
        // getView builds the row straight from the adapter, without layout, so its text can be
        // read.
        View item = list.getAdapter().getView(0, null, list);
        assertEquals("Bee", text(item, R.id.tv_name));
        // performItemClick runs the list's item listener as a tap on row 0 would, which starts the
        // chat.
        list.performItemClick(item, 0, 0);
        assertEquals(b.id, tapSender(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void notificationsAndOneCacheRowPerSender() throws Exception {
        LookServer.User b = other("16000000034");
        LookServer.User me = Backend.login("16100000034", "p6");
        // The rank is raised on the server, and the second login brings the new rank into the app.
        me.rank = 2;
        Backend.login(me.login, "p6");
        Robolectric.buildActivity(MainActivity.class).setup();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        send(b, me.login, "first", "Bee");
        Backend.await(() -> row(b.login).size() == 1);
        // The notifier posts under a fixed tag and id, so each new message replaces the previous
        // notification.
        Notification n = shadowOf(nm).getNotification(EaseNotifier.NOTIFY_TAG, EaseNotifier.NOTIFY_ID);
        assertEquals(R.mipmap.logo, n.getSmallIcon().getResId());
        // Before the sender's profile is cached, the notification text starts with the sender's
        // login.
        assertEquals(b.login + ": first", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent launch = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        // With the chat opened once, the notifier finds the sender's profile in the cache.
        Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class).putExtra("userId", b.login)).setup();
        // The expected notification shows the cached name "Bee", while the row afterwards holds
        // "Bee2" from this message's attributes.
        send(b, me.login, "second", "Bee2");
        Backend.await(() -> "Bee2".equals(row(b.login).get(0).getName()));
        n = shadowOf(nm).getNotification(EaseNotifier.NOTIFY_TAG, EaseNotifier.NOTIFY_ID);
        assertEquals("Bee: second", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Two messages from b still leave exactly one row for b.
        assertEquals(1, row(b.login).size());
        // The account's own row has type 2 from rank 2 and no name.
        assertEquals(2, row(me.login).get(0).getType());
        assertNull(row(me.login).get(0).getName());
    }

    @Test
    public void chatShowsHistoryAndSendsWithAttributes() throws Exception {
        LookServer.User b = other("16000000031");
        LookServer.User a = other("16100000031");
        // The nickname set on the server must become the name attribute on messages that a sends.
        a.nicename = "Ay";
        send(b, a.login, "hello", "Bee");
        Backend.login(a.login, "p6");
        Backend.await(() -> row(b.login).size() == 1); // the first poll hands "hello" on
        ChatActivity chat = open(b, "Bee", "1");
        assertEquals(b.id, row(b.login).get(0).getUserId());
        View root = chat.chatFragment.getView();
        // The first TextView in the chat view is taken to be the title, which shows the name from
        // the intent.
        assertEquals("Bee", ((TextView) find(root, v -> v instanceof TextView)).getText().toString());
        ListView list = (ListView) find(root, v -> v instanceof ListView);
        // The history shows the message polled before the screen opened.
        assertEquals("hello", ((EMMessage) list.getAdapter().getItem(0)).getBody().getMessage());

        type(chat, "how are you");
        // The sent message is added to the list at once, so one history entry plus it makes two.
        assertEquals(2, list.getAdapter().getCount());
        // Delivery to the server runs after the click, so the test waits until a's message is
        // stored.
        Backend.await(() -> stored(Backend.server.messages, m -> m.from.equals(a.login)));
        // Polling as b returns b's pending list, whose first entry is a's message together with
        // its attributes.
        JSONArray got = post("chat/poll", "user", b.login).getJSONObject("data").getJSONArray("list");
        JSONObject attrs = got.getJSONObject(0).getJSONObject("attrs");
        assertEquals("how are you", got.getJSONObject(0).getString("text"));
        assertEquals("Ay", attrs.getString("name"));
        // uid carries a's server id, the same key the incoming-message path reads.
        assertEquals(a.id, attrs.getString("uid"));
        assertTrue(attrs.has("headPicUrl"));
    }

    @Test
    public void afterSendNonVipSeesVipDialogAndOfflinePeerGetsDefaultMessage() throws Exception {
        LookServer.User b = other("16000000033");
        LookServer.User a = Backend.login("16100000033", "p6");
        // isOnline "0" marks the peer as offline.
        ChatActivity chat = open(b, "Bee", "0");
        type(chat, "hey");
        // After sending, a non-member gets a dialog, and confirming it opens the VIP screen.
        dialogText("确定").performClick();
        assertEquals(VIPActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        // With rank 1 and a fresh login, the same send must take the member path.
        a.rank = 1;
        Backend.login(a.login, "p6");
        chat = open(b, "Bee", "0");
        type(chat, "hey again");
        // A member sending to an offline peer makes the server record a notice with the fixed
        // default text rather than the typed one.
        Backend.await(() -> stored(Backend.server.notices, m -> m.from.equals(a.login)
                && m.to.equals(b.login) && m.text.equals("默认消息")));
    }
}
