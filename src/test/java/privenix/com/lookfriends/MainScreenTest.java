/*
 * Robolectric tests of MainActivity and its five fragments, run against the test server held by
 * Backend. Static helpers build a logged-in main screen and reach a tab's view by the fragment tag
 * "tabN". Others find the GridView inside its pull-to-refresh wrapper, tap and drag past the app's
 * guards, and read what the app sent by filtering the server's recorded requests by the current
 * user id. Most helpers end in settle, so each assertion sees the reply already applied.
 * LaunchTest reuses grid, tab, tap, settle and greetings.
 */
package privenix.com.lookfriends;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.easeui.utils.FinalDbHelper2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import privenix.com.lookfriends.activity.MainActivity;
import privenix.com.lookfriends.activity.five.MyInfoActivity;
import privenix.com.lookfriends.activity.one.SearchActivity;
import privenix.com.lookfriends.activity.two.VIPActivity;
import privenix.com.lookfriends.app.MyApplication;
import privenix.com.lookfriends.bean.four.RankBean;
import privenix.com.lookfriends.bean.one.NearbyBean;
import privenix.com.lookfriends.util.SharedPreferencesUtil;
import server.LookServer;

/**
 * The main screen, its home tab (nearby and posts, search, greetings, visits), rose balance,
 * rankings, recommend grid and background poll.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The rose balance is set on the server before the screen is built, so the balance request
     * made at startup already sees it; settle then waits out the startup requests.
     */
    static MainActivity main(String login, int roses) {
        Backend.login(login, "pw5").roses = roses;
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return a;
    }

    static View tab(MainActivity a, int i) {
        // Tabs are indexed from 0, matching the tags "tab0" to "tab4" used by MainActivity's
        // fragment manager.
        return a.getSupportFragmentManager().findFragmentByTag("tab" + i).getView();
    }

    static GridView grid(View tab, int id) {
        // The id names the pull-to-refresh container; the GridView is its first child.
        return (GridView) ((ViewGroup) tab.findViewById(id)).getChildAt(0);
    }

    /** The params of each request of route by the logged-in user, oldest first. */
    static List<Map<String, String>> sent(String route) {
        // The read holds the server object's lock, the same lock that edge and greetings take.
        synchronized (Backend.server) {
            // Requests from other users are dropped by comparing user_id with
            // MyApplication.getUserId_2(), so counts cover only the account logged in now.
            return Backend.server.requests.stream().filter(e -> e.getKey().equals(route)
                    && MyApplication.getUserId_2().equals(e.getValue().get("user_id")))
                    .map(Map.Entry::getValue).collect(Collectors.toList());
        }
    }

    static String last(String route, String param) {
        List<Map<String, String>> list = sent(route);
        // Returns the param of the most recent matching request; a route never requested throws
        // IndexOutOfBoundsException.
        return list.get(list.size() - 1).get(param);
    }

    /** Runs the looper until no request spinner (BaseCallBack's ProgressDialog) shows. */
    static void settle() {
        // Only a ProgressDialog that is showing blocks the wait; greeting dialogs and other
        // dialogs may stay open.
        Backend.await(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** A tap past the 1 s tap guard. */
    static void tap(View v) {
        // Advancing the main looper's clock by 2 s keeps the click clear of the guard even right
        // after an earlier tap.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        v.performClick();
        settle();
    }

    /** A drag on the pull-to-refresh view around g, g first scrolled to the end pulled past. */
    static void drag(GridView g, float dy) {
        View v = (View) g.getParent();
        // A positive dy pulls down to refresh, so the grid is scrolled to the top; a negative dy
        // pulls up to load more, so the last item is selected.
        g.setSelection(dy > 0 ? 0 : g.getCount() - 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // ACTION_DOWN is 0, so the press lands at y 300 and the move and release at 300 + dy.
            // For example, drag(g, -300) presses at 300 and releases at 0, a 300 px pull upward.
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == 0 ? 300 : 300 + dy, 0));
        }
        settle();
    }

    static String text(GridView g, int pos, int id) {
        // A fresh row view is bound through the adapter, so positions that are not on screen can
        // be read too.
        return ((TextView) g.getAdapter().getView(pos, null, g).findViewById(id)).getText().toString();
    }

    static View find(View root, String text) {
        ArrayList<View> out = new ArrayList<>();
        root.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        // Takes the first match; an empty result throws, which fails the test like an assertion.
        return out.get(0);
    }

    static void search(MainActivity a, int field, String value) {
        // The home tab's left toolbar icon starts SearchActivity, which is then built from the
        // very intent the main screen started.
        tap(tab(a, 0).findViewById(R.id.iv_toolbar_left));
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, opened(a, SearchActivity.class)).setup().get();
        ((EditText) s.findViewById(field)).setText(value);
        tap(s.findViewById(R.id.btn_search));
        // A finishing search screen means the query went back to the main screen.
        assertTrue(s.isFinishing());
    }

    static Intent opened(MainActivity a, Class<?> screen) {
        // Consumes the next started intent, so successive calls check starts in the order they
        // happened.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static List<Dialog> helloDialogs() {
        // Greeting dialogs are the ones containing btn_next. The list keeps dialogs shown earlier
        // even after they close, so indexes count every greeting dialog since the test began.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.btn_next) != null)
                .collect(Collectors.toList());
    }

    static boolean edge(String kind, LookServer.User from, String to) {
        synchronized (Backend.server) {
            // An edge matches on its kind, the sender's id and the target id.
            return Backend.server.edges.stream().anyMatch(e -> e.kind.equals(kind) && e.from.equals(from.id) && e.to.equals(to));
        }
    }

    /** Greetings sent by chat, each with the uid of its sender. */
    static long greetings(LookServer.User from) {
        synchronized (Backend.server) {
            // Counts chat messages from the user's login that carry the fixed greeting text and a
            // uid attribute equal to the sender's id.
            return Backend.server.messages.stream().filter(m -> m.from.equals(from.login) && m.text.equals("你好，很高兴认识你！")
                    && m.attrs.get("uid").getAsString().equals(from.id)).count();
        }
    }

    @Test
    public void nearbyPagesAndPostsTabKeepTheirLists() {
        Location here = new Location("network");
        here.setLongitude(116.41);
        here.setLatitude(39.93);
        // The network provider's last known location is set so the nearby request carries these
        // coordinates, checked through the lng param.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation("network", here);
        MainActivity a = main("15000500701", 0);
        View one = tab(a, 0);
        GridView g = grid(one, R.id.gridview_one);
        // Visible users minus the logged-in one; pages of 10 cap what the grid can hold.
        long others = Backend.server.users.values().stream().filter(u -> !u.hidden).count() - 1;
        assertEquals("116.41", last("nearby", "lng"));
        assertEquals("距离1千米", text(g, 0, R.id.tv_nearby));
        assertEquals(Math.min(10, others), g.getCount());
        drag(g, -300); // the first pull-up adds the second page, repeating no row
        assertEquals(Math.min(20, others), g.getCount());
        // The number of distinct user ids equals the row count, so no row repeats.
        assertEquals(g.getCount(), IntStream.range(0, g.getCount())
                .mapToObj(i -> ((NearbyBean) g.getAdapter().getItem(i)).getUserId()).distinct().count());
        assertEquals("2", last("nearby", "page"));
        // Pulling down reloads page 1 and replaces the list, so the grid drops back to at most 10
        // rows.
        drag(g, 300);
        assertEquals("1", last("nearby", "page"));
        assertEquals(Math.min(10, others), g.getCount());

        // radioButton_03 switches the same GridView to posts, which come from the newsUrl route.
        tap(one.findViewById(R.id.radioButton_03));
        assertEquals("1", last("newsUrl", "page"));
        assertEquals(Backend.server.posts.size(), g.getCount());
        assertEquals("他更新了动态", text(g, 0, R.id.tv_nearby));
        tap(g.getChildAt(0).findViewById(R.id.tv_hello)); // greets the post's author
        assertEquals(((NearbyBean) g.getAdapter().getItem(0)).getHxId(), last("hello", "to_user_login"));
        // Request count before switching back and forth; the unchanged total checked at the end
        // shows that both lists are kept and not fetched again.
        int requests = sent("nearby").size() + sent("newsUrl").size();
        tap(one.findViewById(R.id.radioButton_01));
        assertEquals(Math.min(10, others), g.getCount());
        tap(one.findViewById(R.id.radioButton_03));
        assertEquals(Backend.server.posts.size(), g.getCount());
        assertEquals(requests, sent("nearby").size() + sent("newsUrl").size());
    }

    @Test
    public void searchReplacesNearbyAndRefreshKeepsFilters() {
        MainActivity a = main("15000500801", 0);
        View one = tab(a, 0);
        GridView g = grid(one, R.id.gridview_one);
        search(a, R.id.et_city, "上海");
        // Expected result count: visible users whose city contains the searched name.
        long found = Backend.server.users.values().stream().filter(u -> !u.hidden && u.city.contains("上海")).count();
        assertEquals("1", last("searchUrl", "page"));
        assertEquals(found, g.getCount());
        // A refresh after a search repeats searchUrl from page 1 with the same city, not the
        // nearby route.
        drag(g, 300);
        assertEquals("1", last("searchUrl", "page"));
        assertEquals("上海", last("searchUrl", "cityid"));
        assertEquals(found, g.getCount());
        tap(helloDialogs().get(0).findViewById(R.id.btn_next)); // greets the results
        // to_user_login holds comma-separated logins; the first must be the first result's.
        assertEquals(Backend.server.users.get(((NearbyBean) g.getAdapter().getItem(0)).getUserId()).login,
                last("hello", "to_user_login").split(",")[0]);
        // On the posts tab results fill only the nearby list.
        tap(one.findViewById(R.id.radioButton_03));
        search(a, R.id.et_nickname, "陈默");
        // While the posts view shows, it stays empty; the single match appears only after
        // returning to the nearby list.
        assertEquals(0, g.getCount());
        tap(one.findViewById(R.id.radioButton_01));
        assertEquals(1, g.getCount());
        assertEquals("陈默", text(g, 0, R.id.tv_name));
    }

    @Test
    public void greetOneThenTheFirstSixThenVisit() {
        Backend.login("15000500902", "pw5");
        MainActivity a = main("15000500901", 0);
        LookServer.User me = Backend.server.byLogin("15000500901");
        View one = tab(a, 0);
        GridView g = grid(one, R.id.gridview_one);
        NearbyBean first = (NearbyBean) g.getAdapter().getItem(0);
        TextView hello = (TextView) g.getChildAt(0).findViewById(R.id.tv_hello);
        assertEquals("打招呼", hello.getText().toString());
        tap(hello);
        assertEquals("已发送", hello.getText().toString());
        assertEquals("打招呼成功", ShadowToast.getTextOfLatestToast());
        assertTrue(edge("hello", me, first.getUserId()));
        Backend.await(() -> greetings(me) == 1);
        // The greeted user is also written to the FinalDbHelper2 cache, keyed by its chat id.
        assertEquals(first.getName(), FinalDbHelper2.search(a, first.getHxId()).get(0).getName());

        // The greeting's answer closed the first dialog; btn_group opens another.
        tap(one.findViewById(R.id.btn_group));
        // Index 1, because the closed dialog from startup is still in the shown list.
        Dialog dialog = helloDialogs().get(1);
        // More than six rows are needed for the group greeting to reach six users.
        assertTrue(g.getCount() > 6 && dialog.isShowing());
        tap(dialog.findViewById(R.id.btn_next));
        // The recipients are the first six rows' chat ids in grid order.
        String[] to = last("hello", "to_user_login").split(",");
        assertEquals(6, to.length);
        for (int i = 0; i < 6; i++) {
            NearbyBean row = (NearbyBean) g.getAdapter().getItem(i);
            assertTrue(row.getHxId().equals(to[i]) && edge("hello", me, row.getUserId()));
        }
        // One earlier greeting plus six new ones makes seven.
        Backend.await(() -> greetings(me) == 7);
        assertFalse(dialog.isShowing());

        // Reloaded, the rows come back greeted ("1"), and a tap only toasts.
        drag(g, 300);
        int hellos = sent("hello").size();
        tap(g.getChildAt(0).findViewById(R.id.tv_hello));
        assertEquals("已经打过招呼，请耐心等待回复", ShadowToast.getTextOfLatestToast());
        // No new hello request was recorded for the second tap.
        assertEquals(hellos, sent("hello").size());

        // An item click records a visit edge and opens MyInfoActivity with the user's id.
        g.performItemClick(g.getChildAt(0), 0, 0);
        settle();
        assertTrue(edge("visit", me, first.getUserId()));
        assertEquals(first.getUserId(), opened(a, MyInfoActivity.class).getStringExtra("userId"));
    }

    @Test
    public void greetingDialogHourlyAndThreeGroupOpensForOrdinaryMembers() {
        MainActivity a = main("15000501101", 0);
        // A user with no roses sees one greeting dialog at startup.
        assertEquals(1, helloDialogs().size());
        // A second main screen within the same hour opens no further dialog.
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        assertEquals(1, helloDialogs().size());
        // Searching a nickname that matches nobody empties the list, so a later greeting has no
        // one to send to.
        search(a, R.id.et_nickname, "无此人");
        // Three group taps open dialogs, so with the startup dialog there are four; the fourth tap
        // only shows the daily-limit toast.
        for (int i = 0; i < 4; i++) {
            tap(tab(a, 0).findViewById(R.id.btn_group));
        }
        assertEquals(4, helloDialogs().size());
        assertEquals("非VIP会员，一天只有3次一键打招呼机会", ShadowToast.getTextOfLatestToast());
        tap(helloDialogs().get(3).findViewById(R.id.btn_next));
        // With an empty list the dialog's send button only toasts.
        assertEquals("请先检查网络并刷新数据", ShadowToast.getTextOfLatestToast());
        // An hour later (the app reads the wall clock, which the test cannot move).
        SharedPreferencesUtil.saveData(a, "oneTime", (long) SharedPreferencesUtil.getData(a, "oneTime", 0L) - 3601000);
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        assertEquals(5, helloDialogs().size());
    }

    @Test
    public void fiveTabsBalanceNoticesAndService() {
        Backend.login("15000500601", "pw5").roses = 7;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = main.get();
        // getYB reports the balance loaded from the server as a string.
        Backend.await(() -> "7".equals(a.getYB()));
        // The balance is also cached locally under the user's login.
        assertEquals(7, FinalDbHelper2.search(a, "15000500601").get(0).getRoseNum());
        String[] kinds = {"One", "Recommend", "Three", "Four", "Five"};
        int[] tabs = {R.id.tv_tab_one, R.id.tv_tab_two, R.id.tv_tab_three, R.id.tv_tab_four, R.id.tv_tab_five};
        FragmentManager fm = a.getSupportFragmentManager();
        // Tabs are visited from last to first; after each tap exactly one fragment is visible.
        for (int i = 4; i >= 0; i--) {
            tap(a.findViewById(tabs[i]));
            assertTrue(tab(a, i).isShown());
            assertEquals(1, fm.getFragments().stream().filter(Fragment::isVisible).count());
        }
        for (int i = 0; i < 5; i++) {
            // Each tag "tabN" must hold the fragment class named in kinds at the same index.
            assertEquals(kinds[i] + "Fragment", fm.findFragmentByTag("tab" + i).getClass().getSimpleName());
        }
        assertEquals(12, ((GridView) tab(a, 1).findViewById(R.id.gridview_recom)).getCount());

        // A new chat message makes the notifier post a notification whose small icon is the app
        // logo.
        EaseUI.getInstance().getNotifier().onNewMsg(EMMessage.createTxtSendMessage("hi", "15000500601"));
        NotificationManager nm = a.getSystemService(NotificationManager.class);
        assertEquals(R.mipmap.logo, shadowOf(nm).getNotification(EaseNotifier.NOTIFY_TAG, EaseNotifier.NOTIFY_ID)
                .getSmallIcon().getResId());

        ShadowApplication app = shadowOf(a.getApplication());
        // Servercie is started with the main screen and stopped when it is destroyed.
        assertEquals(Servercie.class.getName(), app.getNextStartedService().getComponent().getClassName());
        main.destroy();
        assertEquals(Servercie.class.getName(), app.getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void roseIconsShowBalanceAndOpenVip() {
        MainActivity a = main("15000501201", 3);
        Backend.await(() -> "3".equals(a.getYB()));
        // The fourth tab is opened first so that tab(a, 3) has a view to read.
        tap(a.findViewById(R.id.tv_tab_four));
        for (int t : new int[]{0, 3}) {
            // On both tabs the right toolbar icon opens a dialog showing the balance; find fails
            // if its text is absent.
            tap(tab(a, t).findViewById(R.id.iv_toolbar_right));
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            find(dialog, "您当前的玫瑰数量为3");
            tap(find(dialog, "充值"));
            opened(a, VIPActivity.class);
        }
    }

    @Test
    public void rankingsLoadSwitchPageAndOpen() {
        MainActivity a = main("15000501501", 0);
        tap(a.findViewById(R.id.tv_tab_four));
        View four = tab(a, 3);
        GridView g = grid(four, R.id.gridview_four);
        // The sorted first two requests are page 1 for request sex 1 and for sex 2, sent in either
        // order.
        assertEquals("[1/1, 2/1]", pages().subList(0, 2).stream().sorted().collect(Collectors.toList()).toString());
        assertEquals(Math.min(10, count("0")), g.getCount());
        assertEquals("1", text(g, 0, R.id.tv_num));

        tap(four.findViewById(R.id.radioButton_03));
        // radioButton_03 shows the other list, counted against server sex "1".
        assertEquals(Math.min(10, count("1")), g.getCount());
        drag(g, -300);
        assertEquals(Math.min(20, count("1")), g.getCount());
        drag(g, 300);
        // Pulling up asks sex 2 for page 2, then pulling down asks it for page 1 again.
        assertEquals("[2/2, 2/1]", pages().subList(2, 4).toString());

        g.performItemClick(g.getChildAt(0), 0, 0);
        assertEquals(((RankBean) g.getAdapter().getItem(0)).getUserId(), opened(a, MyInfoActivity.class).getStringExtra("userId"));
    }

    /** The ranking requests as sex/page. */
    private static List<String> pages() {
        return sent("ranking").stream().map(m -> m.get("sex") + "/" + m.get("page")).collect(Collectors.toList());
    }

    private static long count(String sex) {
        // Visible users whose server sex value equals the argument.
        return Backend.server.users.values().stream().filter(u -> !u.hidden && sex.equals(u.sex)).count();
    }

    @Test
    public void backgroundPollRunsUntilDestroyed() throws Exception {
        Backend.login("15000504001", "pw5");
        // Only create() runs; its polling thread is exposed through the thread field.
        ServiceController<Servercie> service = Robolectric.buildService(Servercie.class).create();
        // An interrupt ends the 20-39 s wait at once.
        service.get().thread.interrupt();
        Backend.await(() -> sent("pollphoto").size() == 1);
        // Destroying sets the stop flag; the interrupt wakes the wait, and join allows up to 10 s
        // for the thread to end.
        service.destroy();
        service.get().thread.interrupt();
        service.get().thread.join(10000);
        assertFalse(service.get().thread.isAlive());
        // The loop reads the stop flag after its next poll, so one more goes out.
        Backend.await(() -> sent("pollphoto").size() == 2);
    }
}
