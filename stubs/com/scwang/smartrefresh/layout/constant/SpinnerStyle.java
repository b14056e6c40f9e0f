package com.scwang.smartrefresh.layout.constant;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served): how the header moves while pulled.
 */
public enum SpinnerStyle {
    Translate
}
