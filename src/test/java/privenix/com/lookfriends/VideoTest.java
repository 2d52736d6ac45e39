/*
 * Exercises the video grid, the video player screen and the rose charge against the seeded data in
 * Backend.server. These tests change that shared data, such as a user's roses and the video list,
 * so each test logs in as its own viewer. Helpers look up seeded videos, start VideoActivity and
 * read adapter rows. They also check which activity a click started next.
 */
package privenix.com.lookfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import privenix.com.lookfriends.activity.five.MyInfoActivity;
import privenix.com.lookfriends.activity.three.ChatActivity;
import privenix.com.lookfriends.activity.two.VIPActivity;
import privenix.com.lookfriends.activity.two.VideoActivity;
import privenix.com.lookfriends.activity.two.VideoShowActivity;
import server.LookServer;

/** The video list, the video screen, and the rose a view costs. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /**
     * Takes the owner's first video in list order. get() throws and fails the test when the owner
     * has no video.
     */
    private static LookServer.Video video(String ownerLogin) {
        String uid = Backend.server.byLogin(ownerLogin).id;
        return Backend.server.videos.stream().filter(v -> v.uid.equals(uid)).findFirst().get();
    }

    private static LookServer.User login(String login) {
        LookServer.User me = Backend.login(login, "pw8");
        // Drops the activities that login started, so that open() later sees only what the screen
        // under test launched.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return me;
    }

    private static VideoActivity play(LookServer.Video v) {
        // The userId extra carries the video's id as a string, the same value a grid click passes
        // on.
        return Robolectric.buildActivity(VideoActivity.class,
                new Intent().putExtra("userId", String.valueOf(v.id))).setup().get();
    }

    private static String text(AdapterView<?> list, int position, int id) {
        // Asks the adapter for a fresh row with no view to reuse. This reads the data bound to
        // that position even if the grid never laid the row out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static Intent open(Activity from, Class<?> to) {
        // getNextStartedActivity removes the intent it returns, so calls in a row check launches
        // in the order they happened. It returns null when nothing was started, and the next line
        // then throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void listShowsSeededVideosAndAppendsLaterPage() {
        LookServer.User me = login("15800080001");
        LookServer.User owner = Backend.server.byLogin("13800000001");
        LookServer.Video first = video("13800000001");
        VideoShowActivity list = Robolectric.buildActivity(VideoShowActivity.class,
                new Intent().putExtra("userId", owner.id)).setup().get();
        GridView grid = list.findViewById(R.id.videogridview);
        Backend.await(() -> grid.getCount() == 2);
        // The owner's seeded videos fill two cells. Row 0 shows the view count followed by 播放.
        assertEquals(first.views + "播放", text(grid, 0, R.id.tv_info));

        grid.performItemClick(null, 0, 0);
        assertEquals(String.valueOf(first.id), open(list, VideoActivity.class).getStringExtra("userId"));

        // 31 videos of the viewer: page "1" shows 30, page "2" adds the last one.
        synchronized (Backend.server) {
            for (int i = 0; i < 31; i++) {
                LookServer.Video v = new LookServer.Video();
                v.id = 8000 + i;
                v.uid = me.id;
                // Empty strings keep these fields non-null when the list builds its rows.
                v.title = v.file = v.cover = "";
                Backend.server.videos.add(v);
            }
        }
        VideoShowActivity mine = Robolectric.buildActivity(VideoShowActivity.class,
                new Intent().putExtra("userId", me.id)).setup().get();
        GridView mineGrid = mine.findViewById(R.id.videogridview);
        Backend.await(() -> mineGrid.getCount() == 30);
        // Asking for page 2 directly and seeing the count rise from 30 to 31 shows that the later
        // page is appended rather than replacing the first.
        mine.net_videoList(me.id, "2");
        Backend.await(() -> mineGrid.getCount() == 31);
    }

    @Test
    public void unpaidViewOffersRosesAndCostsNothing() {
        LookServer.User me = login("15800080002");
        LookServer.Video v = video("13800000005");
        VideoActivity screen = play(v);
        // A click listener on rl_more marks the end of the refused load. The checks after it show
        // that no rose was taken and no view was recorded for this viewer.
        Backend.await(() -> screen.findViewById(R.id.rl_more).hasOnClickListeners());
        assertEquals(0, me.roses);
        assertTrue(Backend.server.videoViews.stream().noneMatch(w -> w.uid.equals(me.id)));

        screen.findViewById(R.id.rl_more).performClick();
        ArrayList<View> buy = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(buy, "购买", View.FIND_VIEWS_WITH_TEXT);
        buy.stream().filter(b -> b instanceof Button).findFirst().get().performClick();
        Backend.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        open(screen, VIPActivity.class);
    }

    @Test
    public void paidViewShowsVideoAndViewersAndCostsOneRose() {
        LookServer.User me = login("15800080003");
        me.nicename = "小八";
        // One rose, set straight on the server's user, pays for exactly one view.
        me.roses = 1;
        LookServer.User owner = Backend.server.byLogin("13800000001");
        LookServer.Video v = video("13800000001");
        VideoActivity screen = play(v);
        ListView viewers = screen.findViewById(R.id.listview2);
        // Row 1 of the viewer list is the current viewer, whose name is set above.
        Backend.await(() -> viewers.getCount() > 1);
        assertEquals(0, me.roses);
        assertEquals(v.title, ((TextView) screen.findViewById(R.id.tv_info)).getText().toString());
        assertEquals(v.views + "播放", ((TextView) screen.findViewById(R.id.tv_pNum)).getText().toString());
        assertTrue(((JCVideoPlayerStandard) screen.findViewById(R.id.mn_videoplayer)).url.endsWith(v.file));
        assertEquals("小八", text(viewers, 1, R.id.tv_name));

        screen.findViewById(R.id.ll_sendMessage).performClick();
        Intent chat = open(screen, ChatActivity.class);
        // The chat is opened with the owner's login as userId and the owner's id as uid.
        assertEquals(owner.login, chat.getStringExtra("userId"));
        assertEquals(owner.nicename, chat.getStringExtra("username"));
        assertEquals(owner.id, chat.getStringExtra("uid"));
        screen.findViewById(R.id.ln_data).performClick();
        assertEquals(owner.id, open(screen, MyInfoActivity.class).getStringExtra("userId"));
        screen.findViewById(R.id.VideoShow).performClick();
        assertEquals(owner.id, open(screen, VideoShowActivity.class).getStringExtra("userId"));
        // Opening the owner's video list also finishes the player screen.
        assertTrue(screen.isFinishing());

        // The rose is spent: another video is now refused.
        VideoActivity refused = play(video("13800000005"));
        // With no roses left, a second video ends in the refused state, and the count stays at
        // zero.
        Backend.await(() -> refused.findViewById(R.id.rl_more).hasOnClickListeners());
        assertEquals(0, me.roses);
    }
}
