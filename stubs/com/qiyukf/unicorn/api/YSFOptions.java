package com.qiyukf.unicorn.api;

/** Stand-in for Qiyu's options (not served): the app sets the loader of animated pictures. */
public class YSFOptions {
    public UnicornGifImageLoader gifImageLoader;
}
