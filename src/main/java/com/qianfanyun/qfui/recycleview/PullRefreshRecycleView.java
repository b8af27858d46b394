/*
 * The scroll listener and setDataList share three flags: mHasMore, set from the size of each
 * delivered page, allows requests; mLoading blocks a second request until data arrives; mPage is
 * raised before each request. bindAdapter must run first, since it installs the adapter that
 * setDataList writes into and the listener that the scroll callback calls.
 */
package com.qianfanyun.qfui.recycleview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qianfanyun.qfui.recycleview.adapter.BaseQuickAdapter;

import java.util.List;

/**
 * A paged list. Pages count from 1: page 1 replaces the rows, later pages append. When the list is
 * scrolled to its end and the last page was full (mPageSize rows or more), the listener is asked
 * for the next page.
 */
public class PullRefreshRecycleView extends RecyclerView {
    private static final int TYPE_LOAD_MORE = 2;

    private BaseQuickAdapter mAdapter;
    private OnRefreshListener mListener;
    private boolean mLoadMoreEnabled;
    private int mPageSize = 10;
    private int mPage = 1;
    private boolean mHasMore;
    private boolean mLoading;

    public interface OnRefreshListener {
        void refrishOrLoadMore(int type, int page);
    }

    public PullRefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false at the bottom; mHasMore starts false, so nothing
                // is requested before the first setDataList.
                if (mLoadMoreEnabled && mHasMore && !mLoading && mListener != null && !canScrollVertically(1)) {
                    mLoading = true;
                    // The page is raised before the call, so after page 1 the listener is asked
                    // for 2; if no data is ever delivered, mLoading stays true and no further
                    // request is made until setDataList or setmPage.
                    mPage++;
                    mListener.refrishOrLoadMore(TYPE_LOAD_MORE, mPage);
                }
            }
        });
    }

    public PullRefreshRecycleView bindAdapter(BaseQuickAdapter adapter, OnRefreshListener listener) {
        mAdapter = adapter;
        mListener = listener;
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(adapter);
        return this;
    }

    public PullRefreshRecycleView setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        return this;
    }

    public PullRefreshRecycleView setmPageSize(int pageSize) {
        mPageSize = pageSize;
        return this;
    }

    public int getmPage() {
        return mPage;
    }

    /**
     * Starts the paging again at the given page (1 for a new query).
     */
    public void setmPage(int page) {
        mPage = page;
        mLoading = false;
    }

    @SuppressWarnings("unchecked")
    public void setDataList(List<?> data) {
        mLoading = false;
        // With mPageSize 10, a page of 10 rows allows another request and a page of 7 ends the
        // paging.
        mHasMore = data.size() >= mPageSize;
        if (mPage == 1) {
            mAdapter.replaceData(data);
        } else {
            mAdapter.addData(data);
        }
    }
}
