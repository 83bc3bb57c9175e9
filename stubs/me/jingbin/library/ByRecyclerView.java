// Stand-in for the ByRecyclerView library (JitPack only): a RecyclerView with pull-to-refresh.
// Dragging down past a threshold while the list is at its top starts a refresh, which calls the
// registered listener; the app ends it with setRefreshing(false).
package me.jingbin.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class ByRecyclerView extends RecyclerView {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener onRefreshListener;
    private View refreshHeaderView;
    private boolean refreshing;
    private float downY = -1;

    public ByRecyclerView(Context context) {
        this(context, null);
    }

    public ByRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshHeaderView(View view) {
        refreshHeaderView = view;
    }

    public View getRefreshHeaderView() {
        return refreshHeaderView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshHeaderView != null) refreshHeaderView.setVisibility(refreshing ? VISIBLE : GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                break;
            case MotionEvent.ACTION_UP:
                float pulled = downY < 0 ? 0 : e.getY() - downY;
                downY = -1;
                if (!refreshing && !canScrollVertically(-1) && pulled > 80 * getResources().getDisplayMetrics().density) {
                    setRefreshing(true);
                    if (onRefreshListener != null) onRefreshListener.onRefresh();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }
}
