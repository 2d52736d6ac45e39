/*
 * A base list adapter that inflates one layout for every row and leaves binding to subclasses.
 * getView reuses recycled rows and keeps a ViewHolder in each row's tag. It then calls bindView
 * with that holder and the item at the position. The holder caches child views by id, so a found
 * view is looked up only once per row view.
 */
package privenix.com.lookfriends.base;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter over the caller's own list: one layout per row, bound through bindView. Callers change
 * the list and then call notifyDataSetChanged.
 */
public abstract class MoreBaseAdapter<T> extends BaseAdapter {
    private List<T> data;
    private int layoutRes;

    public MoreBaseAdapter(List<T> data, int layoutRes) {
        // The list is kept by reference, so the caller's later changes appear after
        // notifyDataSetChanged.
        this.data = data;
        this.layoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Callers index their list with this id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with attachToRoot false, so the ListView adds the row itself while parent
            // still supplies the layout params.
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for new and recycled rows alike, so bindView must set every view it uses, or a
        // recycled row keeps the previous item's values.
        bindView(holder, getItem(position));
        return convertView;
    }

    public abstract void bindView(ViewHolder holder, T obj);

    public static class ViewHolder {
        private View item;
        private SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View item) {
            this.item = item;
        }

        /**
         * A found view is cached, so later calls for the same id on this row skip findViewById.
         */
        public View getView(int id) {
            View v = views.get(id);
            if (v == null) {
                v = item.findViewById(id);
                views.put(id, v);
            }
            return v;
        }

        /**
         * The id must name a TextView or a subclass, or the cast throws ClassCastException.
         */
        public void setText(int id, CharSequence text) {
            ((TextView) getView(id)).setText(text);
        }

        public void setVisibility(int id, int visibility) {
            getView(id).setVisibility(visibility);
        }

        public void setTag(int id, Object tag) {
            getView(id).setTag(tag);
        }
    }
}
