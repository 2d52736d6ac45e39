// Stand-in for the PullToRefresh library: PullToRefreshBase, a layout around a scrollable view
// that reports a drag past its top or bottom edge.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Holds the refreshable view as its only child. Once a mode and a listener are set, a drag that
 * moves down more than 48dp while the view cannot scroll up calls onPullDownToRefresh, and a drag
 * up as far while it cannot scroll down calls onPullUpToRefresh. The view is then refreshing, and
 * no further pull is reported until onRefreshComplete (which does nothing when none runs).
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private static final int PULL_DISTANCE_DP = 48;

    public enum Mode {
        BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected final T refreshableView;
    private Mode mode;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private boolean tracking;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                tracking = true;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (tracking && !refreshing && mode == Mode.BOTH && listener != null) {
                    float dy = ev.getY() - downY;
                    float distance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
                    if (dy > distance && !refreshableView.canScrollVertically(-1)) {
                        tracking = false;
                        refreshing = true;
                        listener.onPullDownToRefresh(this);
                    } else if (dy < -distance && !refreshableView.canScrollVertically(1)) {
                        tracking = false;
                        refreshing = true;
                        listener.onPullUpToRefresh(this);
                    }
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    tracking = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
