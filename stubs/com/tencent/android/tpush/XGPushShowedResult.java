package com.tencent.android.tpush;

import android.os.Bundle;

/**
 * Stand-in for XG's "notification shown" event: the message's id, title and content.
 */
public class XGPushShowedResult {
    private final long msgId;
    private final String title;
    private final String content;

    XGPushShowedResult(Bundle extras) {
        msgId = extras.getLong("msg_id");
        title = extras.getString("title");
        content = extras.getString("content");
    }

    @Override
    public String toString() {
        return "XGPushShowedResult [msgId=" + msgId + ", title=" + title + ", content=" + content + "]";
    }
}
