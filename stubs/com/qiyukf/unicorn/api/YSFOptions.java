package com.qiyukf.unicorn.api;

/** Stand-in for Qiyu's options (not served); the app sets none of them. */
public class YSFOptions {
}
