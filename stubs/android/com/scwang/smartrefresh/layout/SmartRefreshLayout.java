// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a FrameLayout around one content view;
// a downward drag with the content at its top calls onRefresh, reaching the end of its list (scrolling down to it,
// or an upward drag there) calls onLoadMore once until finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A touch is taken over once it moves past the touch slop in a direction that the first
 * RecyclerView inside the content (or the content itself) can no longer scroll. While dragged, the
 * content follows the finger at half speed, and a release past 64 dp starts the refresh or
 * load-more. A pull is possible only while neither one is running and its listener is set. The
 * list is searched again on each check, so the end-of-list scroll watcher moves to whichever list
 * is there now.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView stateView;
    private final int touchSlop;
    private final int triggerDistance;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loading;
    // Counted up on each start, so a delayed finish only ends the round it was asked for.
    private int refreshRound;
    private int loadRound;

    private float downY;
    private int dragDirection; // 1: pulling down, -1: pulling up, 0: none
    private RecyclerView watchedList;

    private final RecyclerView.OnScrollListener endWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (64 * getResources().getDisplayMetrics().density);
        stateView = new TextView(context);
        stateView.setTextColor(Color.DKGRAY);
        stateView.setBackgroundColor(0xCCFFFFFF);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        stateView.setPadding(pad, pad, pad, pad);
        stateView.setVisibility(GONE);
        addView(stateView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The state line was added first; keep it drawn above the content.
        bringChildToFront(stateView);
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        showState();
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        if (delayed <= 0) {
            return finishRefresh();
        }
        final int round = refreshRound;
        handler.postDelayed(() -> {
            if (refreshing && refreshRound == round) {
                finishRefresh();
            }
        }, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        showState();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        if (delayed <= 0) {
            return finishLoadMore();
        }
        final int round = loadRound;
        handler.postDelayed(() -> {
            if (loading && loadRound == round) {
                finishLoadMore();
            }
        }, delayed);
        return this;
    }

    private void startRefresh() {
        if (refreshing || loading || refreshListener == null) {
            return;
        }
        refreshing = true;
        refreshRound++;
        showState();
        refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        if (refreshing || loading || loadMoreListener == null) {
            return;
        }
        loading = true;
        loadRound++;
        showState();
        loadMoreListener.onLoadMore(this);
    }

    private void showState() {
        if (refreshing || loading) {
            // The state is shown as one line of fixed text over the content, where the library
            // draws its own header and footer views.
            stateView.setText(refreshing ? "正在刷新…" : "正在加载…");
            LayoutParams lp = (LayoutParams) stateView.getLayoutParams();
            lp.gravity = (refreshing ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL;
            stateView.setLayoutParams(lp);
            stateView.setVisibility(VISIBLE);
        } else {
            stateView.setVisibility(GONE);
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != stateView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view whose scroll position decides whether a drag is a pull: the list inside, else the content. */
    private View scrollTarget() {
        View content = content();
        RecyclerView list = findList(content);
        watchList(list);
        return list != null ? list : content;
    }

    private void watchList(RecyclerView list) {
        if (list == watchedList) {
            return;
        }
        if (watchedList != null) {
            watchedList.removeOnScrollListener(endWatcher);
        }
        watchedList = list;
        if (list != null) {
            list.addOnScrollListener(endWatcher);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scrollTarget();
    }

    @Override
    protected void onDetachedFromWindow() {
        watchList(null);
        super.onDetachedFromWindow();
    }

    private boolean canPullDown() {
        View target = scrollTarget();
        return refreshListener != null && !refreshing && !loading
                && (target == null || !target.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        View target = scrollTarget();
        return loadMoreListener != null && !refreshing && !loading
                && target != null && !target.canScrollVertically(1);
    }

    private int directionOf(float dy) {
        if (dy > touchSlop && canPullDown()) {
            return 1;
        }
        if (dy < -touchSlop && canPullUp()) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                // A list still flinging would take the whole new gesture for itself; the touch stops it here instead.
                if (watchedList != null && watchedList.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                    watchedList.stopScroll();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                dragDirection = directionOf(ev.getY() - downY);
                return dragDirection != 0;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    dragDirection = directionOf(dy);
                }
                if (dragDirection != 0 && content != null) {
                    // The content follows the finger at half speed while pulled.
                    content.setTranslationY(dragDirection > 0 ? Math.max(0, dy) / 2 : Math.min(0, dy) / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    // On release the content jumps straight back into place; the library animates
                    // it back and keeps its header or footer open while refreshing or loading.
                    content.setTranslationY(0);
                }
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (released && dragDirection > 0 && dy >= triggerDistance) {
                    startRefresh();
                } else if (released && dragDirection < 0 && -dy >= triggerDistance) {
                    startLoadMore();
                }
                dragDirection = 0;
                return true;
            default:
                return true;
        }
    }
}
