/*
 * Per-conversation bookkeeping stored as a DbModel row keyed by sessionId: the other side's uid,
 * the last message id, the unread count, a sort index, and several server message ids marking the
 * read, received, earliest and deleted positions. Accessors read and write fields directly, except
 * getSmallest_server_mid, which reports an unset value of 0 as Long.MAX_VALUE.
 */
package com.talvavia.ivy.model.chat;

import lib.app.core.db.model.DbModel;

public class ConversationInfo extends DbModel {

    @Column
    @PrimaryKey
    private String sessionId; // 会话id
    @Column
    private long read_max_server_mid; // 已读到的最大消息id
    @Column
    private String last_mid; // 最后一条消息的id
    @Column
    private long largest_server_mid; // 收到的最大消息id
    @Column
    private int unread_num; // 未读消息条数
    @Column
    private long smallest_server_mid; // 当前最小的消息id
    // 用于排序
    @Column
    private int order_index;
    @Column
    private long target_uid; // 会话对方的uid
    @Column
    private long delete_server_mid; // 会话删除点的消息id

    public ConversationInfo() {
    }

    public long getDelete_server_mid() {
        return delete_server_mid;
    }

    public long getLargest_server_mid() {
        return largest_server_mid;
    }

    public String getLast_mid() {
        return last_mid;
    }

    public int getOrder_index() {
        return order_index;
    }

    public long getRead_max_server_mid() {
        return read_max_server_mid;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Maps the unset value 0 to Long.MAX_VALUE so any real id compares smaller, e.g. 500 <
     * Long.MAX_VALUE; setting 0 therefore reads back as Long.MAX_VALUE, not 0.
     */
    public long getSmallest_server_mid() {
        if (smallest_server_mid == 0) {
            // 0 表示未设置，返回最大值
            return Long.MAX_VALUE;
        }
        return smallest_server_mid;
    }

    public long getTarget_uid() {
        return target_uid;
    }

    public int getUnread_num() {
        return unread_num;
    }

    public void setDelete_server_mid(long delete_server_mid) {
        this.delete_server_mid = delete_server_mid;
    }

    public void setLargest_server_mid(long largest_server_mid) {
        this.largest_server_mid = largest_server_mid;
    }

    public void setLast_mid(String last_mid) {
        this.last_mid = last_mid;
    }

    public void setOrder_index(int order_index) {
        this.order_index = order_index;
    }

    public void setRead_max_server_mid(long read_max_server_mid) {
        this.read_max_server_mid = read_max_server_mid;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Stores the value as given; a real id of 0 cannot be told apart from unset, since the getter
     * turns 0 into Long.MAX_VALUE.
     */
    public void setSmallest_server_mid(long smallest_server_mid) {
        this.smallest_server_mid = smallest_server_mid;
    }

    public void setTarget_uid(long target_uid) {
        this.target_uid = target_uid;
    }

    public void setUnread_num(int unread_num) {
        this.unread_num = unread_num;
    }
}
