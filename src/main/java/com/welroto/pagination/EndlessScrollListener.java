package com.welroto.pagination;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore once per page as the list nears its end. After each call, loading stays true
 * until totalItemCount goes past previousTotal.
 */
public class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private int previousTotal = 0;
    private boolean loading = true;
    private int visibleThreshold = 18;
    private int currentPage = 1;
    OnLoadMoreListener loadMoreListener;
    LinearLayoutManager layoutManager;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public EndlessScrollListener(LinearLayoutManager layoutManager, OnLoadMoreListener loadMoreListener)  {
        this.layoutManager = layoutManager;
        this.loadMoreListener = loadMoreListener;
    }

    int firstVisibleItem;
    int totalItemCount;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // A currentPage of -1 stops all further paging.
        if(currentPage == -1)
            return;
        int visibleItemCount = recyclerView.getChildCount();
        totalItemCount = layoutManager.getItemCount();

        int firstVisiblePosition = firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        if (loading && currentPage>0) {
            // previousTotal only grows, so each page unlocks loading only once.
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // Fires when the gap is at most 18, e.g. totalItemCount 30 and firstVisiblePosition 15 gives
        // 15.
        if (!loading && (totalItemCount - firstVisiblePosition) <= (visibleThreshold)) {
            // Set before the callback so the next scroll event does not request the same page
            // again.
            loading = true;
            currentPage++;
            loadMoreListener.onLoadMore();
        }
    }


}
