/*
 * Holds a long msg_seq and a long timestamp; getMsg_id and setMsg_id read and write msg_seq, not a
 * field named msg_id.
 */
package com.talvavia.ivy.model.tcp;

public class SendMessageResult {

    private long msg_seq;
    private long timestamp;

    public long getMsg_id() {
        return msg_seq;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setMsg_id(long msg_seq) {
        this.msg_seq = msg_seq;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
