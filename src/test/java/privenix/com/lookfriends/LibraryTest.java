/*
 * Tests for three pieces of shared code: the FinalDbHelper and FinalDbHelper2 local caches,
 * AlbumAdapter inside a real RecyclerView, and BaseCallBack's handling of HTTP replies. The cache
 * test saves, updates and searches by username, including usernames with apostrophes. The adapter
 * test builds beans through Gson and waits for images served by the test backend. The callback
 * test calls the backend's getgift route, then a local HttpServer that replies with no body, then
 * with a body without data, and finally with nothing at all once stopped.
 */
package privenix.com.lookfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.easeui.utils.FinalDbHelper;
import com.hyphenate.easeui.utils.FinalDbHelper2;
import com.hyphenate.easeui.utils.MessageBean;
import com.hyphenate.easeui.utils.MessageBean2;
import com.sun.net.httpserver.HttpServer;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import privenix.com.lookfriends.adapter.AlbumAdapter;
import privenix.com.lookfriends.bean.BaseBean;
import privenix.com.lookfriends.bean.four.AlbumBean;
import privenix.com.lookfriends.callback.BaseCallBack;

/** The local caches, AlbumAdapter and BaseCallBack. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * Builds a cache row with only a username and a display name; every other field keeps its
     * default.
     */
    private static MessageBean2 row(String username, String name) {
        MessageBean2 b = new MessageBean2();
        b.setUsername(username);
        b.setName(name);
        return b;
    }

    @Test
    public void cachesSaveUpdateAndFindBySuffixWithQuotes() {
        Context c = RuntimeEnvironment.getApplication();
        FinalDbHelper2.saveDB(c, row("jimbob", "Jim"));
        FinalDbHelper2.saveDB(c, row("o'hara8", "Ohara"));
        // Searching "bob" finds "jimbob", so the search matches the end of a username.
        assertEquals("Jim", FinalDbHelper2.search(c, "bob").get(0).getName());
        MessageBean2 roses = new MessageBean2();
        roses.setRoseNum(7);
        // The update bean carries only roseNum; the asserts below require the stored name to
        // survive, so updateDB must not blank fields left unset.
        FinalDbHelper2.updateDB(c, "o'hara8", roses);
        // The apostrophe in "o'hara8" makes both the update and this search build their queries
        // around a quote character.
        MessageBean2 found = FinalDbHelper2.search(c, "o'hara8").get(0);
        assertEquals("Ohara", found.getName());
        assertEquals(7, found.getRoseNum());
        List<String> all = FinalDbHelper2.searchAll(c).stream().map(MessageBean2::getName).collect(Collectors.toList());
        assertTrue(all.contains("Jim") && all.contains("Ohara"));

        MessageBean m = new MessageBean();
        m.setUsername("ann'8");
        m.setMessage("hi");
        FinalDbHelper.saveDB(c, m);
        // The same bean is changed and passed to updateDB; the search must then return "yo" for
        // the username with the quote.
        m.setMessage("yo");
        FinalDbHelper.updateDB(c, "ann'8", m);
        assertEquals("yo", FinalDbHelper.search(c, "ann'8").get(0).getMessage());
    }

    @Test
    public void albumAdapterShowsNamesAndLoadsImages() {
        Backend.start();
        // The URL is the server base from the lookfriends.server system property plus a seeded
        // user's avatar path, so the images come from the test backend.
        String image = System.getProperty("lookfriends.server") + Backend.server.byLogin("13800000001").avatar;
        ArrayList<AlbumBean> beans = new ArrayList<>();
        for (String name : new String[]{"雨", "晴"}) {
            // Beans are built from JSON, so they go through the same Gson field mapping as server
            // replies.
            beans.add(new Gson().fromJson("{\"imgUrl\":\"" + image + "\",\"headUrl\":\"" + image
                    + "\",\"name\":\"" + name + "\"}", AlbumBean.class));
        }
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(a);
        list.setLayoutManager(new LinearLayoutManager(a));
        a.setContentView(list);
        list.setAdapter(new AlbumAdapter(beans));
        // 1 << 30 is View.MeasureSpec.EXACTLY, so this is an exact 480 by 1600 measure. Without
        // explicit measure and layout the RecyclerView would create no child views here.
        list.measure(480 | 1 << 30, 1600 | 1 << 30);
        list.layout(0, 0, 480, 1600);
        // Both rows fit in 1600 px, so both are laid out and have view holders.
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            assertEquals(beans.get(i).getName(), ((TextView) h.itemView.findViewById(R.id.tv_name)).getText().toString());
            ImageView img = h.itemView.findViewById(R.id.iv_image);
            ImageView head = h.itemView.findViewById(R.id.iv_head);
            // Images load asynchronously; each row's wait ends when both image views hold a
            // drawable.
            Backend.await(() -> img.getDrawable() != null && head.getDrawable() != null);
        }
    }

    @Test
    public void callbackParsesJsonEmptyBodyAndLogsErrors() throws Exception {
        Backend.start();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<BaseBean> got = new AtomicReference<>();
        // An array lets the anonymous class and the lambdas below share and reset one flag.
        boolean[] answered = {false};
        BaseCallBack callBack = new BaseCallBack(a) {
            @Override
            public void onResponse(BaseBean response) {
                got.set(response);
                answered[0] = true;
            }
        };
        OkHttpUtils.post().url(System.getProperty("lookfriends.server") + "getgift").addParams("page", "0")
                .build().execute(callBack);
        // BaseCallBack shows a dialog as soon as the request starts; it must show before the reply
        // and be gone after it.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        Backend.await(() -> answered[0]);
        assertFalse(spinner.isShowing());
        assertEquals("1", got.get().getCode());
        assertEquals("获取成功", got.get().getMessage());
        // The data field reaches the bean as raw JSON text, here an object whose list holds at
        // least one entry.
        assertTrue(got.get().getData().startsWith("{\"list\":[{"));

        // Port 0 lets the system choose a free port, which is read back when the URL is built.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", ex -> {
            // A length of -1 sends the headers with no body at all.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        empty.createContext("/plain", ex -> { // a reply without data
            byte[] body = "{\"code\":0,\"msg\":\"no\"}".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        empty.start();
        String url = "http://127.0.0.1:" + empty.getAddress().getPort() + "/";
        answered[0] = false;
        OkHttpUtils.post().url(url).addParams("a", "b").build().execute(callBack);
        Backend.await(() -> answered[0]);
        // An empty body still reaches onResponse, with null in place of a bean.
        assertNull(got.get());
        answered[0] = false;
        OkHttpUtils.post().url(url + "plain").addParams("a", "b").build().execute(callBack);
        Backend.await(() -> answered[0]);
        // The numeric code 0 in the JSON comes back from getCode as the string "0".
        assertEquals("0", got.get().getCode());

        empty.stop(0);
        // With the server stopped the connection fails; onResponse is not called, so the test
        // waits for BaseCallBack's log under tag "error" and checks that its dialog closed.
        OkHttpUtils.post().url(url).addParams("a", "b").build().execute(callBack);
        Dialog second = ShadowDialog.getLatestDialog();
        Backend.await(() -> !ShadowLog.getLogsForTag("error").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("error").get(0).msg.startsWith("联网错误"));
        assertFalse(second.isShowing());
    }
}
