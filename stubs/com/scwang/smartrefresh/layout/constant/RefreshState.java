package com.scwang.smartrefresh.layout.constant;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served): the states a refresh goes through.
 */
public enum RefreshState {
    None, PullDownToRefresh, Refreshing, RefreshFinish
}
