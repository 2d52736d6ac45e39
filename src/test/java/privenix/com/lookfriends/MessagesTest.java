/*
 * Drives the messages tab, rose gifting and the gift shop through Robolectric against the
 * in-process backend: each test logs in through Backend, builds the activities under test, clicks
 * their views and reads the resulting intents, dialogs, toasts and server-side user fields. Server
 * work runs off the main thread, so each test pairs every action that reaches the server with a
 * Backend.await on the state it should produce before asserting. ChatTest supplies the second
 * user, message sending, cached conversation rows and dialog lookups shared with the chat tests.
 */
package privenix.com.lookfriends;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import privenix.com.lookfriends.activity.MainActivity;
import privenix.com.lookfriends.activity.three.ChatActivity;
import privenix.com.lookfriends.activity.three.ChatActivity2;
import privenix.com.lookfriends.activity.three.GiftActivity;
import privenix.com.lookfriends.activity.two.PayServiceActivity;
import privenix.com.lookfriends.activity.two.VideoActivity;
import server.LookServer;

/** The messages tab, rose gifts, the video-show chat and the gift shop. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void messagesTabListsCachedNamesAndOpensChat() throws Exception {
        LookServer.User b = ChatTest.other("16000000014");
        LookServer.User a = Backend.login("16100000014", "p6");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // User b sends "yo" under the display name "Bee", so the conversation row for b should
        // show exactly that name and text.
        ChatTest.send(b, a.login, "yo", "Bee");
        Backend.await(() -> ChatTest.row(b.login).size() == 1);
        main.findViewById(R.id.tv_tab_three).performClick();
        // Runs the work the tab switch posted to the main looper, so the conversation list is
        // filled before its adapter is read.
        shadowOf(getMainLooper()).idle();
        ListView list = (ListView) main.findViewById(R.id.lv_conversation);
        // Builds row 0 with no recycled view, which gives the newest conversation as the adapter
        // renders it.
        View item = list.getAdapter().getView(0, null, list);
        assertEquals("Bee", ChatTest.text(item, R.id.tv_name));
        assertEquals("yo", ChatTest.text(item, R.id.tv_msg));
        list.performItemClick(item, 0, 0);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen is addressed by the peer's login, display name and server id, and all
        // three must come from the clicked row.
        assertEquals(b.login, chat.getStringExtra("userId"));
        assertEquals("Bee", chat.getStringExtra("username"));
        assertEquals(b.id, chat.getStringExtra("uid"));
    }

    @Test
    public void roseGiftInChatAndVideo() throws Exception {
        LookServer.User b = ChatTest.other("16000000032");
        LookServer.User a = Backend.login("16100000032", "p6");
        ChatActivity chat = ChatTest.open(b, "Bee", "1");
        // The logged-in user starts with no roses, so the flower button opens the recharge screen
        // instead of asking to confirm a gift.
        chat.findViewById(R.id.ln_flowers).performClick();
        assertEquals(PayServiceActivity.class.getName(),
                shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        a.roses = 25;
        // Building the main screen refreshes the cached row for a, which the await below needs to
        // see the new total of 25.
        Robolectric.buildActivity(MainActivity.class).setup();
        Backend.await(() -> ChatTest.row(a.login).get(0).getRoseNum() == 25);
        chat.findViewById(R.id.ln_flowers).performClick();
        assertNotNull(ChatTest.dialogText("当前玫瑰数量为25,确定赠送玫瑰"));
        ChatTest.dialogText("确定").performClick();
        // A gift costs 10 roses: 25 minus 10 leaves 15 on the sender, and the peer starts at 0 and
        // ends at 10.
        Backend.await(() -> ChatTest.row(a.login).get(0).getRoseNum() == 15);
        assertEquals(15, a.roses);
        assertEquals(10, b.roses); // the peer receives the gift
        assertEquals("赠送成功", ShadowToast.getTextOfLatestToast());

        Intent watch = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("userId", String.valueOf(Backend.server.videos.get(0).id));
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, watch).setup().get();
        // The play-count label ends with the play suffix only once the video's details have
        // loaded, so the flower tap below works on a filled screen.
        Backend.await(() -> ChatTest.text(video.getWindow().getDecorView(), R.id.tv_pNum).endsWith("播放"));
        LookServer.User owner = Backend.server.users.get(Backend.server.videos.get(0).uid);
        int had = owner.roses;
        video.findViewById(R.id.ln_flowers).performClick();
        ChatTest.dialogText("购买").performClick();
        // The count only has to drop below 15, so the asserts after it compare the cached row with
        // the server value instead of assuming a price.
        Backend.await(() -> ChatTest.row(a.login).get(0).getRoseNum() < 15);
        assertEquals(a.roses, ChatTest.row(a.login).get(0).getRoseNum());
        assertEquals(had + 10, owner.roses); // the video's owner receives the gift
    }

    @Test
    public void videoShowChatOpensInputDialogAndGiftShop() {
        ChatActivity2 chat = Robolectric.buildActivity(ChatActivity2.class).setup().get();
        chat.findViewById(R.id.MsgBtn).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.edtInput)).setText("hello");
        View ok = ((AlertDialog) input).getButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(ok.isShown());
        ok.performClick();
        // Lets the dismissal posted by the button run, so the dialog is closed before isShowing is
        // checked.
        shadowOf(getMainLooper()).idle();
        assertFalse(input.isShowing());
        assertEquals("hello", chat.getTitle().toString());
        chat.findViewById(R.id.ln_flowers).performClick();
        assertEquals(GiftActivity.class.getName(),
                shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void giftShopShowsFirstPageAndTapOpensDialog() {
        Backend.login("16100000036", "p6");
        GiftActivity shop = Robolectric.buildActivity(GiftActivity.class).setup().get();
        GridView grid = (GridView) shop.findViewById(R.id.gridview_gift);
        // The shop shows one page of 10 gifts, and the adapter count reaches 10 only after the
        // request answers.
        Backend.await(() -> grid.getAdapter().getCount() == 10);
        View cell = grid.getAdapter().getView(0, null, grid);
        LookServer.Gift first = Backend.server.gifts.get(0);
        assertEquals(first.name, ChatTest.text(cell, R.id.title));
        // The price label is the server price followed by the currency suffix, so a price of 5
        // shows as "5Y币".
        assertEquals(first.price + "Y币", ChatTest.text(cell, R.id.titleTwo));
        grid.performItemClick(cell, 0, 0);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.edtInput));
    }
}
