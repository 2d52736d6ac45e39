// Stand-in for the PullToRefresh library: PullToRefreshGridView, a pull-to-refresh layout around
// a GridView, usable from layout XML.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Wraps a GridView (its child 0). android:numColumns on the layout element sets the grid's
 * columns (default 1). Item clicks pass on the grid's own arguments, so id is the adapter's
 * getItemId(position).
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView grid = new GridView(context);
        grid.setNumColumns(attrs == null ? 1 : attrs.getAttributeIntValue(ANDROID_NS, "numColumns", 1));
        return grid;
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }
}
