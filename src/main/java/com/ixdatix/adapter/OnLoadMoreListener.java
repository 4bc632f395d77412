package com.ixdatix.adapter;

/**
 * Single callback with no arguments; implementers load and append further items.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
