/*
 * Adds load-more to the swipe-to-refresh container. dispatchTouchEvent records where a gesture
 * starts and ends before the children see it. onScroll on the found ListView rechecks the same
 * conditions while the list moves. When canLoad holds, loadData sets the loading state, which adds
 * the footer, then calls the listener. The caller must call setLoading(false) when loading ends;
 * that removes the footer and clears the gesture so another load can start.
 */
package com.am.Health.customview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import com.am.Health.R;

/**
 * 下拉刷新并且上拉到列表底部时加载更多的 SwipeRefreshLayout；里面放一个 ListView
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    // 手指上滑多少距离才算上拉
    private int mTouchSlop;
    private ListView mListView;
    private OnLoadListener mOnLoadListener;
    // 加载更多时显示在列表底部
    private View mListViewFooter;

    /**
     * Raw screen Y of ACTION_DOWN and of the latest move or up; their difference is the upward
     * pull distance.
     */
    private int mYDown;
    private int mLastY;
    private boolean isLoading = false;
    private boolean isFooterShown = false;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Inflated with no parent so it can be added to the list as a footer later.
        mListViewFooter = LayoutInflater.from(context).inflate(R.layout.listview_footer, null, false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Children are attached after the constructor runs, so the ListView is looked up at the
        // first layout; only the first ListView child is used.
        if (mListView == null) {
            getListView();
        }
    }

    /**
     * 找到里面的 ListView，并监听它的滚动
     */
    private void getListView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ListView) {
                mListView = (ListView) child;
                mListView.setOnScrollListener(this);
                break;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mYDown = (int) event.getRawY();
                mLastY = mYDown;
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                mLastY = (int) event.getRawY();
                if (canLoad()) {
                    loadData();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 到了底部、手指是上拉、不在加载中并且设置了监听时才加载
     */
    private boolean canLoad() {
        return isBottom() && !isLoading && isPullUp() && mOnLoadListener != null;
    }

    private boolean isBottom() {
        if (mListView != null && mListView.getAdapter() != null && mListView.getCount() > 0) {
            return mListView.getLastVisiblePosition() == mListView.getAdapter().getCount() - 1;
        }
        return false;
    }

    private boolean isPullUp() {
        // Screen Y shrinks as the finger moves up; e.g. down at 800 and last at 760 gives 40, a
        // pull up when the slop is 16.
        return (mYDown - mLastY) >= mTouchSlop;
    }

    private void loadData() {
        setLoading(true);
        mOnLoadListener.onLoad();
    }

    /**
     * 显示或去掉底部的加载中
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        if (mListView == null) {
            getListView();
        }
        if (mListView == null) {
            return;
        }
        if (isLoading) {
            // isFooterShown keeps repeated setLoading(true) calls from adding the footer twice;
            // passing false as the last argument makes the footer not selectable.
            if (!isFooterShown) {
                mListView.addFooterView(mListViewFooter, null, false);
                isFooterShown = true;
            }
        } else {
            mListView.removeFooterView(mListViewFooter);
            isFooterShown = false;
            // Clearing the gesture makes isPullUp false until a new ACTION_DOWN, so a scroll right
            // after loading does not start another load.
            mYDown = 0;
            mLastY = 0;
        }
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 手指还在上拉时滚到了底部也加载
        if (canLoad()) {
            loadData();
        }
    }

    /**
     * 加载更多的监听
     */
    public interface OnLoadListener {
        void onLoad();
    }
}
