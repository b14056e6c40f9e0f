package com.tencent.android.tpush;

import android.os.Bundle;

/**
 * Stand-in for XG's pass-through message: title, content and the sender's custom JSON.
 */
public class XGPushTextMessage {
    private final String title;
    private final String content;
    private final String customContent;

    XGPushTextMessage(Bundle extras) {
        title = extras.getString("title");
        content = extras.getString("content");
        customContent = extras.getString("custom_content");
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushTextMessage [title=" + title + ", content=" + content + ", customContent=" + customContent + "]";
    }
}
