/*
 * Backs the album grid of MyAlbumActivity. An entry whose url equals "11" is drawn as an add
 * button that opens the activity's dialog; any other entry is drawn as a photo with a checkbox,
 * shown only while the activity's isDelete flag is set. Checking a box adds that photo's id to
 * select and unchecking removes it, so the activity can read the chosen ids through getSelect.
 * Every bind reads the static myAlbumActivity instance, which must be set before the grid draws.
 */
package privenix.com.lookfriends.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import privenix.com.lookfriends.R;
import privenix.com.lookfriends.activity.five.MyAlbumActivity;
import privenix.com.lookfriends.base.OnClickListener;

public class AddAlbumAdapter extends BaseAdapter {
    private ArrayList<MyAlbumActivity.PhotoBean> dataUrl;
    /**
     * Ids of the currently checked photos, in the order they were checked; remove drops only the
     * first matching id.
     */
    public ArrayList<String> select = new ArrayList<>();

    public ArrayList<String> getSelect() {
        return select;
    }

    public AddAlbumAdapter(ArrayList<MyAlbumActivity.PhotoBean> dataUrl) {
        this.dataUrl = dataUrl;
    }

    @Override
    public int getCount() {
        return dataUrl.size();
    }

    @Override
    public Object getItem(int i) {
        return dataUrl.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Log.i("devtag", "-----i--" + i);
        // Holder reuse: a new row inflates the layout and caches both views in its tag, while a
        // recycled row takes them back from the tag.
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_album, viewGroup, false);
            holder.iv_photo = (ImageView) view.findViewById(R.id.photo_wall_item_photo);
            holder.photo_wall_item_cb = (CheckBox) view.findViewById(R.id.photo_wall_item_cb);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // "11" marks the trailing "add photo" entry
        if (dataUrl.get(i).getUrl() != null && dataUrl.get(i).getUrl().equals("11")) {
            Log.i("data22", "----" + dataUrl.get(i));
            // A recycled photo cell may still show its checkbox.
            holder.photo_wall_item_cb.setVisibility(View.GONE);
            holder.iv_photo.setOnClickListener(new OnClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    MyAlbumActivity.myAlbumActivity.dialog();
                }
            });
            Glide.with(viewGroup.getContext()).load(R.mipmap.ic_add).into(holder.iv_photo);
        } else {
            // A recycled add cell must not keep its click handler.
            holder.iv_photo.setOnClickListener(null);
            // setChecked(false) runs before the new listener is attached, so if the box was
            // checked, the listener from the row's previous binding fires and removes that earlier
            // position's id from select.
            if (MyAlbumActivity.myAlbumActivity.isDelete) {
                holder.photo_wall_item_cb.setVisibility(View.VISIBLE);
                holder.photo_wall_item_cb.setChecked(false);
            } else {
                holder.photo_wall_item_cb.setVisibility(View.GONE);
            }
            // The listener captures position i, so each toggle adds or removes the id of the entry
            // this row is bound to right now.
            holder.photo_wall_item_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        select.add(dataUrl.get(i).getId());
                    } else {
                        select.remove(dataUrl.get(i).getId());
                    }
                }
            });
            Glide.with(viewGroup.getContext()).load(dataUrl.get(i).getUrl()).into(holder.iv_photo);
        }
        return view;
    }

    class ViewHolder {
        ImageView iv_photo;
        CheckBox photo_wall_item_cb;

    }
}
