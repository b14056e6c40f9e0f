package com.tencent.android.tpush;

import android.os.Bundle;

/**
 * Stand-in for XG's notification event: opened or cleared, with the message's custom JSON.
 */
public class XGPushClickedResult {
    public static final int NOTIFACTION_CLICKED_TYPE = 0;
    public static final int NOTIFACTION_DELETED_TYPE = 2;

    private final long msgId;
    private final int actionType;
    private final String customContent;

    XGPushClickedResult(Bundle extras) {
        msgId = extras.getLong("msg_id");
        actionType = extras.getInt("action_type", NOTIFACTION_CLICKED_TYPE);
        customContent = extras.getString("custom_content");
    }

    public long getActionType() {
        return actionType;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult [msgId=" + msgId + ", actionType=" + actionType + ", customContent=" + customContent + "]";
    }
}
