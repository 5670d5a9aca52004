/*
 * Builds its own RecyclerView with a vertical LinearLayoutManager as the child of the
 * SwipeRefreshLayout and fills it through an NAdapter. Pulling down calls the listener's
 * onRefresh. Scrolling down onto the last row calls onLoadMore once, and mLoading then holds
 * further calls until replaceData, addData or error clears it. The scroll check reads mAdapter, so
 * setAdapter comes before the list can scroll.
 */
package com.brisara.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brisara.basic.adapter.NAdapter;

import java.util.List;

/**
 * A vertical list with pull-to-refresh, asking for more when scrolled to its last row.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class RefreshLayout extends SwipeRefreshLayout {

    private final RecyclerView mRecyclerView;
    private final LinearLayoutManager mLayoutManager;
    private NAdapter mAdapter;
    private OnRefreshLoadListener mListener;
    // True from a load-more request until data or an error arrives, so the list scrolling at the
    // bottom does not repeat onLoadMore.
    private boolean mLoading;

    public RefreshLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // SwipeRefreshLayout takes this child as the view whose scroll decides when a pull may
        // start.
        addView(mRecyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 limits this to downward scrolls, and an ongoing refresh blocks it too.
                // Example: with a header and 10 items, getItemCount() is 11, so onLoadMore fires
                // when position 10 becomes visible.
                if (dy > 0 && mListener != null && !mLoading && !isRefreshing()
                        && mLayoutManager.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1) {
                    mLoading = true;
                    mListener.onLoadMore();
                }
            }
        });
    }

    public void setAdapter(NAdapter adapter) {
        mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
    }

    public void setOnRefreshLoadListener(final OnRefreshLoadListener listener) {
        mListener = listener;
        // Forwards the pull gesture to the given listener; the spinner stays on until
        // setRefreshing(false).
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    public void replaceData(List list) {
        mAdapter.replaceData(list);
        // Also stops the pull spinner, so this call alone can end a refresh.
        setRefreshing(false);
        mLoading = false;
    }

    public void addData(List list) {
        mAdapter.addData(list);
        // Leaves the refresh spinner as it is and clears only the load-more guard.
        mLoading = false;
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    /**
     * Ends a refresh or a load-more that failed, so the next one can start.
     */
    public void error() {
        setRefreshing(false);
        mLoading = false;
    }

    public interface OnRefreshLoadListener {
        void onRefresh();

        void onLoadMore();
    }
}
