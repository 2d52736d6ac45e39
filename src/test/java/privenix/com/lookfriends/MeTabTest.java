/*
 * Robolectric tests of the main screen's fifth tab and the screens it opens. meTab logs in, opens
 * the tab and waits for the header's user-id line. The first test seeds five visits through the
 * addvisitor route, then checks the visitor strip, each row's target screen, and a tab left while
 * its replies are held back. pick drives the app's photo dialog, writes a small PNG where the
 * camera was told to save or to a temp file for the gallery, and delivers the result. The avatar
 * test uploads through both paths and a content Uri; the last test checks ModifyActivity's rows
 * and BaseInfoActivity's choosers.
 */
package privenix.com.lookfriends;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.Supplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import privenix.com.lookfriends.activity.MainActivity;
import privenix.com.lookfriends.activity.five.AddFriendSettingActivity;
import privenix.com.lookfriends.activity.five.AddFriendsSayActivity;
import privenix.com.lookfriends.activity.five.BaseInfoActivity;
import privenix.com.lookfriends.activity.five.CountSettingActivity;
import privenix.com.lookfriends.activity.five.ModifyActivity;
import privenix.com.lookfriends.activity.five.MyAlbumActivity;
import privenix.com.lookfriends.activity.five.MyInfoActivity;
import privenix.com.lookfriends.activity.five.SettingActivity;
import privenix.com.lookfriends.activity.three.ChatActivity;
import privenix.com.lookfriends.activity.two.VIPActivity;
import privenix.com.lookfriends.util.SharedPreferencesUtil;
import server.LookServer;

/** The Me tab, the avatar change and the modify screens. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String next(Activity a) {
        // Consumes the next started intent and returns its class name.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** Picks a new image file in the app's photo dialog (tv_camera opens the gallery, tv_photo the camera); returns it. */
    static File pick(Activity a, int opener, int item) throws IOException {
        // With no later screen given, the result goes back to a itself.
        return pick(a, opener, item, () -> a);
    }

    /** As pick, but the result goes to the screen that then gives, once the picker is open. */
    static File pick(Activity a, int opener, int item, Supplier<Activity> then) throws IOException {
        a.findViewById(opener).performClick();
        // Below target 30 the framework has the media provider scan a camera's file:// output, and
        // Robolectric has none; from 30 the Uri goes out unchanged, as on the devices of target 23.
        ApplicationInfo app = a.getApplicationInfo();
        int target = app.targetSdkVersion;
        // The target is raised only around the click that launches the picker and restored right
        // after, so the rest of the app runs with its real target.
        app.targetSdkVersion = 30;
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        app.targetSdkVersion = target;
        IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        // The camera intent names an output Uri; the gallery intent has none.
        Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // For the camera the PNG goes to the file the app named; for the gallery a temp file is
        // made and sent back as the result's data Uri.
        File file = out != null ? new File(out.getPath()) : File.createTempFile("gallery", ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream f = new FileOutputStream(file)) {
            // An 8 by 8 PNG is enough for the app to decode and upload.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        // The camera result has no data intent, so the app reads the file it named; the gallery
        // result carries the file Uri.
        shadowOf(then.get()).receiveResult(asked.intent, Activity.RESULT_OK,
                out != null ? null : new Intent().setData(Uri.fromFile(file)));
        return file;
    }

    /** Waits until Glide has drawn a loaded picture into v. */
    static void awaitPicture(ImageView v) {
        // Only a drawable that Glide produced counts; any other drawable in v keeps the wait
        // going.
        Backend.await(() -> v.getDrawable() instanceof GlideDrawable);
    }

    private static MainActivity meTab(String login) {
        Backend.login(login, "pw7");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_five).performClick();
        // The header's user-id line is filled only once the profile reply has been applied.
        Backend.await(() -> text(main, R.id.tv_idNum).startsWith("用户ID:"));
        return main;
    }

    @Test
    public void meTabShowsHeaderFourVisitorsAndOpensEveryRow() throws IOException {
        LookServer server = Backend.start();
        LookServer.User me = Backend.login("15700000701", "pw7");
        for (int i = 1; i <= 5; i++) { // five visits through the addvisitor route
            LookServer.User from = server.byLogin("1380000000" + i);
            // Each seeded user gets the token "visit7", which the request below sends as its own.
            from.tokens.add("visit7");
            new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("lookfriends.server")
                    + "addvisitor").post(new FormBody.Builder().add("token", "visit7").add("user_id", from.id)
                    .add("uid", me.id).build()).build()).execute().close();
        }
        MainActivity main = meTab("15700000701");
        assertEquals("用户ID:" + me.id, text(main, R.id.tv_idNum));
        ViewGroup visitors = (ViewGroup) main.findViewById(R.id.fl_flowLayout);
        Backend.await(() -> visitors.getChildCount() > 0);
        // Five visits were recorded, but the strip holds four.
        assertEquals(4, visitors.getChildCount());
        visitors.getChildAt(0).findViewById(R.id.iv_item_head).performClick();
        // The first visitor shown is 13800000005, the last of the five to visit.
        assertEquals(server.byLogin("13800000005").id, shadowOf(main).getNextStartedActivity().getStringExtra("userId"));

        // Rows and the screens they open are paired by index.
        int[] rows = {R.id.ll_my_info, R.id.ll_info, R.id.ll_album, R.id.ll_edit, R.id.ll_edit2, R.id.ll_shopping};
        Class<?>[] screens = {MyInfoActivity.class, ModifyActivity.class, MyAlbumActivity.class,
                AddFriendsSayActivity.class, AddFriendSettingActivity.class, VIPActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), next(main));
        }
        main.getSupportFragmentManager().findFragmentByTag("tab4").getView()
                .findViewById(R.id.iv_toolbar_right).performClick();
        assertEquals(SettingActivity.class.getName(), next(main));
        main.findViewById(R.id.ll_kefu).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The customer-service row opens a chat with a fixed user id.
        assertEquals("394965021", chat.getStringExtra("userId"));

        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        // Per the comment, while the server's lock is held its answers wait, so the tab is opened
        // and the activity destroyed before any reply arrives.
        synchronized (Backend.server) { // the tab is left before its answers come
            left.get().findViewById(R.id.tv_tab_five).performClick();
            shadowOf(getMainLooper()).idle();
            left.pause().stop().destroy();
        }
        // The wait lets those calls finish after the screen is gone.
        Backend.await(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
    }

    @Test
    public void avatarFromGalleryAndCameraIsUploaded() throws IOException {
        MainActivity main = meTab("15700000702");
        LookServer.User me = Backend.server.byLogin("15700000702");
        ImageView header = MainScreenTest.tab(main, 4).findViewById(R.id.iv_head);
        pick(main, R.id.rl_head, R.id.tv_camera);
        awaitPicture(header);
        // After the upload the server stores a new avatar path, and the "userlogo" preference must
        // end with that path.
        Backend.await(() -> !me.avatar.isEmpty());
        String first = me.avatar;
        Backend.await(() -> SharedPreferencesUtil.getData(main, "userlogo", "").toString().endsWith(first));
        pick(main, R.id.rl_head, R.id.tv_photo);
        awaitPicture(header);
        Backend.await(() -> !me.avatar.equals(first));
        Backend.await(() -> SharedPreferencesUtil.getData(main, "userlogo", "").toString().endsWith(me.avatar));

        String second = me.avatar; // a picture that has no file of its own
        main.findViewById(R.id.rl_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        // A content Uri with two bytes and no file path makes the app read the picture through the
        // content resolver, yet the avatar must still change.
        Uri picture = Uri.parse("content://pictures/1");
        shadowOf(main.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[]{7, 7}));
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picture));
        Backend.await(() -> !me.avatar.equals(second));
    }

    @Test
    public void modifyRowsOpenBaseInfoWhosePickersFillTheFields() {
        ModifyActivity modify = Robolectric.buildActivity(ModifyActivity.class).setup().get();
        modify.findViewById(R.id.ll_base_info).performClick();
        assertEquals(BaseInfoActivity.class.getName(), next(modify));
        modify.findViewById(R.id.ll_count_setting).performClick();
        assertEquals(CountSettingActivity.class.getName(), next(modify));

        BaseInfoActivity info = Robolectric.buildActivity(BaseInfoActivity.class).setup().get();
        info.findViewById(R.id.tv_sex).performClick();
        // clickOnItem(1) picks the second entry of the sex list.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals("女", text(info, R.id.tv_sex));
        info.findViewById(R.id.tv_name).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(4);
        // The chooser is opened again and cancelled; the earlier pick must remain.
        info.findViewById(R.id.tv_name).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle(); // 取消 leaves the choice
        assertEquals("狮子座", text(info, R.id.tv_name));
        info.findViewById(R.id.tv_birthday).performClick();
        DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 4 means May and the field reads 1995-05-07.
        day.updateDate(1995, 4, 7);
        day.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("1995-05-07", text(info, R.id.tv_birthday));
    }
}
