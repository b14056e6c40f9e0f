package com.tencent.qgame.animplayer.util;

/** Stand-in for Tencent VAP's scale types (not served), in the library's order. */
public enum ScaleType {
    FIT_XY, FIT_CENTER, CENTER_CROP
}
