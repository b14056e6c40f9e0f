package com.umeng.umverify.listener;

import com.umeng.umverify.model.UMLoginPhoneInfo;

/**
 * Receives the result of a login phone number query.
 */
public interface UMOnLoginPhoneListener {
    /**
     * Success path; failures arrive through onGetFailed with only a message string.
     */
    void onGetLoginPhone(UMLoginPhoneInfo loginPhoneInfo);
    void onGetFailed(String msg);
}
