/*
 * Groups messages in a HashMap from a Long key to a list of SenderMapBean, together with a long
 * max_seq. The map starts empty, so getSender_map on a new instance returns an empty map rather
 * than null, and max_seq starts at 0. SenderMapBean is the per-message shape, also reused by
 * SyncHistoryResponse.
 */
package com.talvavia.ivy.model.tcp;

import java.util.HashMap;
import java.util.List;

public class SyncMessageResponse {

    /**
     * setSender_map replaces this default with the caller's map instance.
     */
    private HashMap<Long, List<SenderMapBean>> sender_map = new HashMap<>();
    private long max_seq;

    public long getMax_seq() {
        return max_seq;
    }

    public HashMap<Long, List<SenderMapBean>> getSender_map() {
        return sender_map;
    }

    public void setMax_seq(long max_seq) {
        this.max_seq = max_seq;
    }

    public void setSender_map(HashMap<Long, List<SenderMapBean>> sender_map) {
        this.sender_map = sender_map;
    }

    /**
     * 单个messagebean
     */
    public class SenderMapBean {

        /**
         * SenderMapBean is a non-static inner class, so code outside SyncMessageResponse must
         * create it through an enclosing SyncMessageResponse instance; here sender and
         * receiver_uid are int while timestamp and msg_seq are long.
         */
        private String content;
        private int sender;
        private int receiver_uid;
        private long timestamp;
        private int type;
        private long msg_seq;
        private String payload;

        public String getContent() {
            return content;
        }

        public long getMsg_seq() {
            return msg_seq;
        }

        public String getPayload() {
            return payload;
        }

        public int getReceiver_uid() {
            return receiver_uid;
        }

        public int getSender() {
            return sender;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public int getType() {
            return type;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setMsg_seq(long msg_seq) {
            this.msg_seq = msg_seq;
        }

        public void setPayload(String payload) {
            this.payload = payload;
        }

        public void setReceiver_uid(int receiver_uid) {
            this.receiver_uid = receiver_uid;
        }

        public void setSender(int sender) {
            this.sender = sender;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
