package com.qiyukf.unicorn.api.event;

/**
 * Stand-in for Qiyu (Unicorn) customer-service SDK's SDKEvents, the SDK's event settings (the SDK is
 * not served). Only the type is used.
 */
public class SDKEvents {
}
