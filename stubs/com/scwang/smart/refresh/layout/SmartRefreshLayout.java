// Stand-in for SmartRefreshLayout (io.github.scwang90:refresh-layout-kernel): the served builds need the
// old android.support classes, so they can't load here. A FrameLayout around the content: pulling the
// content down past 60dp refreshes, pulling it up or scrolling its list to the end loads more; the
// header and footer slide in with it.
package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * A drag claims the gesture once it passes the touch slop toward an edge the content cannot scroll
 * past, moving state from None to a pull state. Release past trigger starts Refreshing or Loading,
 * otherwise everything snaps back, and the finish calls bring state back to None. offset is shared
 * by moveTo, drag and loadMore.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int trigger;
    private final int touchSlop;
    private RefreshHeader header;
    private RefreshFooter footer;
    private View content;
    private RecyclerView list;
    private OnRefreshLoadMoreListener listener;
    private boolean enableRefresh = true, enableLoadMore, noMoreData, dragging;
    private RefreshState state = RefreshState.None;
    private float downY;
    private int offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        trigger = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) header = (RefreshHeader) child;
            else if (child instanceof RefreshFooter) footer = (RefreshFooter) child;
            else content = child;
        }
        list = findList(content);
        if (list != null) list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !recyclerView.canScrollVertically(1)) loadMore();
            }
        });
        moveTo(0);
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    public void setRefreshFooter(RefreshFooter footer) {
        if (this.footer != null) removeView(this.footer.getView());
        this.footer = footer;
        // Unlike the library, which turns load-more on when a footer is set unless it was switched
        // off by hand, this stub leaves enableLoadMore as it was, so setEnableLoadMore(true) is
        // still needed.
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        footer.setNoMoreData(noMoreData);
        moveTo(offset);
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        moveTo(offset);
    }

    /** Shifts the content by offset (down > 0, up < 0), the header above it and the footer below. */
    private void moveTo(int offset) {
        this.offset = offset;
        if (content != null) content.setTranslationY(offset);
        if (header != null) {
            View view = header.getView();
            view.setTranslationY(offset - view.getHeight());
            view.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }
        if (footer != null) {
            View view = footer.getView();
            view.setTranslationY(offset + view.getHeight());
            view.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        }
    }

    private void setState(RefreshState state) {
        RefreshState old = this.state;
        this.state = state;
        if (header != null) header.onStateChanged(this, old, state);
        if (footer != null) footer.onStateChanged(this, old, state);
    }

    private boolean canScroll(int direction) {
        return list != null ? list.canScrollVertically(direction) : content != null && content.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return drag(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        drag(event);
        return true;
    }

    private boolean drag(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (!dragging && state == RefreshState.None && Math.abs(dy) > touchSlop) {
                    dragging = dy > 0 ? enableRefresh && !canScroll(-1) : enableLoadMore && !canScroll(1);
                    if (dragging) setState(dy > 0 ? RefreshState.PullDownToRefresh : RefreshState.PullUpToLoad);
                }
                if (!dragging) break;
                boolean down = state == RefreshState.PullDownToRefresh;
                moveTo(down ? Math.max((int) dy / 2, 0) : Math.min((int) dy / 2, 0));
                if (down && header != null) header.onMoving(true, offset / (float) trigger, offset, trigger, trigger * 2);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) break;
                dragging = false;
                if (state == RefreshState.PullDownToRefresh && offset >= trigger) {
                    refresh();
                } else if (!(state == RefreshState.PullUpToLoad && -offset >= trigger && loadMore())) {
                    moveTo(0);
                    setState(RefreshState.None);
                }
                return true;
        }
        return dragging;
    }

    private void refresh() {
        moveTo(trigger);
        if (header != null) header.onReleased(this, trigger, trigger * 2);
        setState(RefreshState.Refreshing);
        if (header != null) header.onStartAnimator(this, trigger, trigger * 2);
        if (listener != null) listener.onRefresh(this);
    }

    private boolean loadMore() {
        boolean idle = state == RefreshState.None || state == RefreshState.PullUpToLoad;
        if (!enableLoadMore || noMoreData || !idle || listener == null) return false;
        moveTo(footer != null && footer.getView().getHeight() > 0 ? -footer.getView().getHeight() : -trigger);
        setState(RefreshState.Loading);
        if (footer != null) footer.onStartAnimator(this, trigger, trigger * 2);
        listener.onLoadMore(this);
        return true;
    }

    /** A reloaded list may have more again. */
    @Override
    public void finishRefresh() {
        noMoreData = false;
        if (footer != null) footer.setNoMoreData(false);
        if (state == RefreshState.Refreshing) {
            if (header != null) header.onFinish(this, true);
            setState(RefreshState.RefreshFinish);
        }
        // The content jumps back at once with no animation, where the library animates its return.
        moveTo(0);
        if (state != RefreshState.None) setState(RefreshState.None);
    }

    @Override
    public void finishLoadMore() {
        if (state == RefreshState.Loading) {
            if (footer != null) footer.onFinish(this, true);
            setState(RefreshState.LoadFinish);
            setState(RefreshState.None);
            moveTo(0);
        }
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        noMoreData = true;
        if (footer != null) footer.setNoMoreData(true);
    }
}
