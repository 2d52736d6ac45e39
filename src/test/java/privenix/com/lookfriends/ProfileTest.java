/*
 * Exercises the profile screen and the screens that feed it: contact masking by VIP rank, follow,
 * report and block, the photo pager, the album, the dating declaration and the seeking tags.
 * profile builds MyInfoActivity for a login, or the signed-in user's own profile when null, and
 * waits until its id label is filled. texts flattens the text of a view tree, and tags and
 * dialogShows compare its output with expected lists. Other tests change server rows under the
 * Backend.server lock, then check what the screens show on the next load.
 */
package privenix.com.lookfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static privenix.com.lookfriends.MeTabTest.awaitPicture;
import static privenix.com.lookfriends.MeTabTest.pick;
import static privenix.com.lookfriends.MeTabTest.text;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import privenix.com.lookfriends.activity.five.AddFriendSettingActivity;
import privenix.com.lookfriends.activity.five.AddFriendsSayActivity;
import privenix.com.lookfriends.activity.five.MyAlbumActivity;
import privenix.com.lookfriends.activity.five.MyInfoActivity;
import privenix.com.lookfriends.activity.five.ViewPagerActivity;
import privenix.com.lookfriends.activity.five.setting.PrivacyActivity;
import server.LookServer;

/** Profile, follow, report and block, photo pager, album, declaration and seeking settings. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** The texts of the TextViews under v. */
    private static List<String> texts(View v, List<String> out) {
        // Walks the tree depth first, adding a view's own text before its children's, so the list
        // order matches the layout order.
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        // The instanceof check sits in the loop condition, so a leaf view yields no children and
        // the loop exits at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private static String tags(Activity a, int id) {
        // The list's toString gives the bracketed form, so tags "a" and "b" compare as "[a, b]"
        // and no tags as "[]".
        return texts(a.findViewById(id), new ArrayList<>()).toString();
    }

    private static boolean dialogShows(String s) {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>()).contains(s);
    }

    /** The profile of login (the own one when null), once loaded. */
    private static MyInfoActivity profile(String login) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyInfoActivity.class);
        if (login != null) {
            // The profile is addressed by the server id of the login, not the login itself.
            i.putExtra("userId", Backend.server.byLogin(login).id);
        }
        MyInfoActivity a = Robolectric.buildActivity(MyInfoActivity.class, i).setup().get();
        // The id label gets its prefix only after the profile request answers, so callers read
        // filled views.
        Backend.await(() -> text(a, R.id.tv_Id).startsWith("用户ID:"));
        return a;
    }

    private static void awaitToast(String s) {
        Backend.await(() -> s.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void profileShowsMaskedContactsTagsAndPhotosThatOpenThePager() {
        Backend.login("15700000711", "pw7");
        // The signed-in user has rank 0 while viewing someone else's profile, which decides the
        // masking and the dialogs checked below.
        MyInfoActivity a = profile("13800000001");
        assertEquals("林小雨", text(a, R.id.tv_name));
        assertEquals("微信:linxi*******", text(a, R.id.tv_wechat));
        assertEquals("[恋爱, 交友]", tags(a, R.id.fl_select_5));
        assertEquals("[旅行, 摄影]", tags(a, R.id.fl_select_4));
        ViewGroup photos = (ViewGroup) a.findViewById(R.id.flowLayout);
        // Each of the three photos is a child of the flow layout, and tapping the middle one
        // starts the pager.
        assertEquals(3, photos.getChildCount());
        photos.getChildAt(1).findViewById(R.id.iv_item_head).performClick();
        // The pager pages through the three photos.
        ViewPager pager = (ViewPager) Robolectric.buildActivity(ViewPagerActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get().findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());

        // Rank 0 (type 0), as written: a contact asks for VIP, the phone row calls.
        a.findViewById(R.id.tv_wechat).performClick();
        assertTrue(dialogShows("请先充值VIP会员"));
        a.findViewById(R.id.ll_phone).performClick();
        assertEquals("tel:4000000000", shadowOf(a).getNextStartedActivity().getDataString());

        MyInfoActivity own = profile(null);
        // On one's own profile the follow button and the call row are hidden.
        assertEquals(View.GONE, own.findViewById(R.id.tv_follow).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.ll_call_more).getVisibility());
    }

    @Test
    public void contactsMaskHalfOrAllAndAVipSeesThemWhole() {
        LookServer.User other = Backend.login("15700000712", "pw7");
        other.weixin = "abcde";
        other.momo = null;
        LookServer.User me = Backend.login("15700000713", "pw7");
        MyInfoActivity a = profile("15700000712");
        // Half of the five-character value is shown, 5 / 2 = 2 characters, followed by seven
        // asterisks whatever its length; an empty or null contact shows only the asterisks.
        assertEquals("微信:ab*******", text(a, R.id.tv_wechat));
        assertEquals("qq:*******", text(a, R.id.tv_qq));
        assertEquals("陌陌:*******", text(a, R.id.tv_momo));
        me.rank = 1;
        // Logs in again so the client picks up the rank of 1 set on the server row.
        Backend.login("15700000713", "pw7");
        a = profile("15700000712");
        a.findViewById(R.id.tv_wechat).performClick();
        assertTrue(dialogShows("微信:abcde"));
        a.findViewById(R.id.ll_phone).performClick();
        // Rank 1 reveals the contact in full, but the phone row still asks for VIP.
        assertTrue(dialogShows("请先充值VIP会员"));
    }

    @Test
    public void followSwitchesWithTheServersAnswer() {
        LookServer.User me = Backend.login("15700000714", "pw7");
        TextView follow = (TextView) profile("13800000002").findViewById(R.id.tv_follow);
        follow.performClick();
        // The label changes only once the server has answered, and exactly one follow edge from
        // this user exists afterwards.
        Backend.await(() -> "取消关注".equals(follow.getText().toString()));
        assertEquals(1, edges("follow", me));
        follow.performClick();
        Backend.await(() -> "添加关注".equals(follow.getText().toString()));
        assertEquals(0, edges("follow", me));

        follow.performClick();
        Backend.await(() -> "取消关注".equals(follow.getText().toString()));
        synchronized (Backend.server) {
            // Deletes the follow edge behind the client's back, so the next unfollow is refused by
            // the server.
            Backend.server.edges.removeIf(e -> e.from.equals(me.id));
        }
        follow.performClick(); // refused: the text stays
        awaitToast("尚未关注");
        // A refused unfollow leaves the label at its followed state instead of toggling locally.
        assertEquals("取消关注", follow.getText().toString());
    }

    private static long edges(String kind, LookServer.User from) {
        synchronized (Backend.server) {
            // Counts the edges of one kind from one user; the lock keeps the server from changing
            // the list while the stream reads it.
            return Backend.server.edges.stream().filter(e -> e.kind.equals(kind) && e.from.equals(from.id)).count();
        }
    }

    @Test
    public void reportAndBlockThenPrivacyListsTheBlocked() {
        LookServer.User me = Backend.login("15700000715", "pw7");
        MyInfoActivity a = profile("13800000003");
        a.findViewById(R.id.tv_Report).performClick();
        awaitToast("举报成功");
        a.findViewById(R.id.tv_block).performClick();
        awaitToast("已加入黑名单");
        // Blocking is checked through PrivacyActivity, whose block list must then hold exactly the
        // blocked user's name.
        assertEquals(1, edges("report", me));
        AdapterView<?> blocked = (AdapterView<?>) Robolectric.buildActivity(PrivacyActivity.class).setup().get()
                .findViewById(R.id.lv_block);
        Backend.await(() -> blocked.getAdapter().getCount() == 1);
        assertEquals("陈默", blocked.getAdapter().getItem(0));
    }

    private static List<Long> photosOf(LookServer.User me) {
        synchronized (Backend.server) {
            return Backend.server.photos.stream().filter(p -> p.uid.equals(me.id)).map(p -> p.id)
                    .collect(Collectors.toList());
        }
    }

    @Test
    public void albumAddsFromGalleryAndCameraAndDeletesTheSelected() throws IOException {
        LookServer.User me = Backend.login("15700000716", "pw7");
        ActivityController<MyAlbumActivity> shown = Robolectric.buildActivity(MyAlbumActivity.class).setup();
        MyAlbumActivity album = shown.get();
        awaitToast("加载成功");
        // The first photo comes through the picker row passed here, and the server must then hold
        // one photo for this user.
        pick(album, R.id.iv_add, R.id.tv_camera);
        Backend.await(() -> photosOf(me).size() == 1);
        GridView cells = album.findViewById(R.id.gridview_album);
        // Both grid cells must finish loading their images before the tap below, or the tap could
        // land on an unbound cell.
        for (int i = 0; i < 2; i++) { // the new photo, then the add cell's icon
            awaitPicture(cells.getChildAt(i).findViewById(R.id.photo_wall_item_photo));
        }
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Tapping a stored photo opens no picker dialog, so the count of shown dialogs stays the
        // same.
        cells.getChildAt(0).findViewById(R.id.photo_wall_item_photo).performClick(); // a photo adds nothing
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // The screen is recreated while the picker is open, so the result must reach the new
        // instance and still be uploaded.
        pick(album, R.id.iv_add, R.id.tv_photo, () -> shown.recreate().get()); // the camera outlives the screen
        Backend.await(() -> photosOf(me).size() == 2);

        MyAlbumActivity again = Robolectric.buildActivity(MyAlbumActivity.class).setup().get();
        AdapterView<?> grid = (AdapterView<?>) again.findViewById(R.id.gridview_album);
        // Two photos plus the add cell give 3 items.
        Backend.await(() -> grid.getAdapter().getCount() == 3); // newest first, then the add cell
        List<Long> before = photosOf(me);
        // The first tap on delete comes before any photo is checked; after it the check box of
        // cell 1, the older photo, is ticked and the second tap removes it.
        again.findViewById(R.id.btn_delete).performClick();
        shadowOf(again.getMainLooper()).idle();
        grid.getChildAt(1).findViewById(R.id.photo_wall_item_cb).performClick();
        again.findViewById(R.id.btn_delete).performClick();
        Backend.await(() -> photosOf(me).size() == 1);
        // The server list keeps the order in which photos were added, so its second entry is the
        // one that remains.
        assertEquals(before.subList(1, 2), photosOf(me)); // the older one was selected
        Backend.await(() -> grid.getAdapter().getCount() == 2);
        // With one photo left, item 1 is the add cell, whose url is "11".
        assertEquals("11", ((MyAlbumActivity.PhotoBean) grid.getAdapter().getItem(1)).getUrl());
    }

    private static void tap(Activity a, int gridId, int position) {
        AdapterView<?> g = (AdapterView<?>) a.findViewById(gridId);
        // Builds a fresh view for the position and passes the position as the item id too.
        g.performItemClick(g.getAdapter().getView(position, null, g), position, position);
    }

    @Test
    public void declarationAndSeekingTagsAreSavedAndShownOnTheProfile() {
        LookServer.User me = Backend.login("15700000717", "pw7");
        AddFriendsSayActivity say = Robolectric.buildActivity(AddFriendsSayActivity.class).setup().get();
        ((TextView) say.findViewById(R.id.edit_input)).setText("周末一起爬山");
        say.findViewById(R.id.btn_save).performClick();
        awaitToast("保存成功");
        assertEquals("周末一起爬山", me.monolog);

        AddFriendSettingActivity set = Robolectric.buildActivity(AddFriendSettingActivity.class).setup().get();
        AdapterView<?> join = (AdapterView<?>) set.findViewById(R.id.gv_grape_01);
        Backend.await(() -> join.getAdapter().getCount() == 5);
        // Tapping item 0 twice leaves it unselected, so only item 1 of the first grid and item 2
        // of the fourth grid are saved.
        tap(set, R.id.gv_grape_01, 0);
        tap(set, R.id.gv_grape_01, 0); // a second tap unselects
        tap(set, R.id.gv_grape_01, 1);
        tap(set, R.id.gv_grape_04, 2);
        set.findViewById(R.id.tv_toolbar_right).performClick();
        // The settings screen closes after the server accepts the save, so the profile built next
        // reads the stored tags.
        Backend.await(set::isFinishing);
        MyInfoActivity own = profile(null);
        // The profile shows the declaration behind a leading carriage return.
        assertEquals("\r周末一起爬山", text(own, R.id.tv_content_f));
        assertEquals("[结婚]", tags(own, R.id.fl_select_5));
        assertEquals("[音乐]", tags(own, R.id.fl_select_4));
        // No tag was chosen for this group, so it is empty.
        assertEquals("[]", tags(own, R.id.fl_select_2));
    }
}
