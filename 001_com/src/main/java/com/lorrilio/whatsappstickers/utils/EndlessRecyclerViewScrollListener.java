/*
 * Drives endless paging for a staggered grid. On every scroll it compares the adapter's item count
 * with the count it last saw, finds the furthest visible position across all spans, and calls the
 * subclass's onLoadMore when the end is near. The loading flag blocks further requests until the
 * item count rises, so each page is asked for only once.
 */
package com.lorrilio.whatsappstickers.utils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Endless scrolling for a list shown by a StaggeredGridLayoutManager: onLoadMore runs once the last
 * visible item comes within visibleThreshold rows of the end. No further page is asked for until
 * the list has grown, and the paging starts over when the list shrinks (it was cleared).
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    // Items left below the last visible one when the next page is asked for (per span).
    private int visibleThreshold = 5;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    // True while waiting for the requested page to arrive.
    private boolean loading = true;
    private final int startingPageIndex = 0;

    private final StaggeredGridLayoutManager mLayoutManager;

    public EndlessRecyclerViewScrollListener(StaggeredGridLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
        // The threshold counts items, not rows, so it scales with the columns: 2 spans give 10
        // items.
        visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
    }

    private int getLastVisibleItem(int[] lastVisibleItemPositions) {
        int maxSize = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            // The first span always seeds the maximum, so a negative position for an empty span
            // only survives when every span is negative.
            if (i == 0 || lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i];
            }
        }
        return maxSize;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = mLayoutManager.getItemCount();
        int lastVisibleItemPosition = getLastVisibleItem(mLayoutManager.findLastVisibleItemPositions(null));

        // The list got shorter, so it was reloaded: start again from the first page.
        if (totalItemCount < previousTotalItemCount) {
            this.currentPage = this.startingPageIndex;
            this.previousTotalItemCount = totalItemCount;
            // Only an emptied list re-arms loading, so the first items to arrive are taken as the
            // awaited page rather than triggering a request.
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }

        // The list grew, so the page asked for has arrived.
        if (loading && (totalItemCount > previousTotalItemCount)) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        // Example with 2 spans (threshold 10) and 20 items: once the last visible position reaches
        // 11, 11 + 10 = 21 > 20 and page 1 is asked for.
        if (!loading && (lastVisibleItemPosition + visibleThreshold) > totalItemCount) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount, view);
            loading = true;
        }
    }

    /**
     * Asks for the next page; page counts from 1 after each reload.
     */
    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
