/*
 * Builds the conversation list from the chat SDK's conversations and fills peer names and heads
 * from the MessageBean2 cache, then shows it in a ListView, newest first. onCreateView sets up the
 * adapter before loadData runs, because loadData writes into data and notifies adapter. Other code
 * can trigger a reload through reFlashData, which finds this instance through the static shown
 * field. The reload is posted to the UI thread and skipped if the view is gone or a newer instance
 * has taken over.
 */
package privenix.com.lookfriends.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.FinalDbHelper2;
import com.hyphenate.easeui.utils.MessageBean2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import privenix.com.lookfriends.R;
import privenix.com.lookfriends.activity.three.ChatActivity;
import privenix.com.lookfriends.base.BaseFragment;
import privenix.com.lookfriends.base.MoreBaseAdapter;
import privenix.com.lookfriends.base.OnItemClickListener;

/**
 * 消息: one row per chat conversation, newest first, with the peer's cached name and head and the
 * last message. A tap opens the chat.
 */
public class ThreeFragment extends BaseFragment {

    /**
     * Set while this tab's view exists, null otherwise.
     */
    public static Context context;
    /**
     * volatile because reFlashData reads it on its caller's thread, while the lifecycle methods
     * write it on the main thread.
     */
    private static volatile ThreeFragment shown;

    private ArrayList<Row> data;
    private BaseAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.three_fragment_layout, container, false);
        // Must run first, since it creates data and adapter, and loadData uses both.
        initView();
        context = getActivity();
        // Published before loadData, so reFlashData calls from now on reach this instance.
        shown = this;
        loadData();
        return view;
    }

    private void initView() {
        setToolbar("消息");
        data = new ArrayList<>();
        adapter = new MoreBaseAdapter<Row>(data, R.layout.item_conversation) {
            @Override
            public void bindView(ViewHolder holder, Row obj) {
                // Peers missing from the cache have a null name, so the chat id is shown instead.
                holder.setText(R.id.tv_name, obj.name != null ? obj.name : obj.hxId);
                holder.setText(R.id.tv_msg, obj.text);
                Glide.with(getActivity()).load(obj.headUrl).into((ImageView) holder.getView(R.id.iv_head));
            }
        };
        ListView listView = (ListView) view.findViewById(R.id.lv_conversation);
        listView.setEmptyView(view.findViewById(R.id.tv_empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemNoDoubleClick(AdapterView<?> parent, View v, int position, long id) {
                Row row = data.get(position);
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("chatType", 1);
                // The chat is keyed by the conversation id; the cached name, head, uid and online
                // flag go along as extras and may be null.
                bundle.putString("userId", row.hxId);
                intent.putExtras(bundle);
                intent.putExtra("username", row.name);
                intent.putExtra("userlogo", row.headUrl);
                intent.putExtra("uid", row.uid);
                intent.putExtra("isOnline", row.isOnline);
                startActivity(intent);
            }
        });
    }

    /**
     * Rebuilds the rows from the chat conversations and the MessageBean2 cache.
     */
    private void loadData() {
        data.clear();
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        for (Map.Entry<String, EMConversation> entry : conversations.entrySet()) {
            List<EMMessage> messages = entry.getValue().getAllMessages();
            // A conversation with no messages has no last message to show, so it gets no row.
            if (messages.isEmpty()) {
                continue;
            }
            EMMessage last = messages.get(messages.size() - 1);
            Row row = new Row();
            row.hxId = entry.getKey();
            row.text = last.getBody().getMessage();
            row.time = last.getMsgTime();
            // One cache lookup per conversation by chat id; only the first match is used.
            List<MessageBean2> cached = FinalDbHelper2.search(getActivity(), row.hxId);
            if (cached.size() > 0) {
                row.name = cached.get(0).getName();
                row.headUrl = cached.get(0).getHeadUrl();
                row.uid = cached.get(0).getUserId();
                row.isOnline = cached.get(0).getIsOnlien();
            }
            data.add(row);
        }
        // Sorts by descending time: for times 200 and 100, compare returns a negative value, so
        // 200 comes first.
        Collections.sort(data, new Comparator<Row>() {
            @Override
            public int compare(Row a, Row b) {
                return Long.compare(b.time, a.time);
            }
        });
        adapter.notifyDataSetChanged();
    }

    /**
     * Reloads the list on the UI thread; does nothing while the tab has no view. Callable from any
     * thread.
     */
    public static void reFlashData() {
        // Copied into a local so the null check and the later use see the same instance.
        final ThreeFragment fragment = shown;
        if (fragment == null) {
            return;
        }
        FragmentActivity activity = fragment.getActivity();
        // Null once the fragment is detached, and then there is nothing to post to.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread, because the view may have been destroyed, or a
                // new instance shown, after posting.
                if (shown == fragment) {
                    fragment.loadData();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        context = null;
        // Cleared only if this is still the published instance, so a newer fragment's registration
        // survives an older one's teardown.
        if (shown == this) {
            shown = null;
        }
        super.onDestroyView();
    }

    /**
     * One conversation row; the cached fields are null when the peer is not cached.
     */
    private static class Row {
        String hxId;
        String name;
        String headUrl;
        String uid;
        String isOnline;
        String text;
        long time;
    }
}
