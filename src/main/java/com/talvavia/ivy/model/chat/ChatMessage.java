/*
 * One chat message that is both stored as a database row and shown in a list with two layouts.
 * Each data field is a DbModel column exposed to Gson in both directions, with mid as the row's
 * primary key. getItemType picks the layout by comparing the sender id with the uid UserManager
 * reports at call time, while messageType and status hold the content kind and delivery state
 * using the constants declared here.
 */
package com.talvavia.ivy.model.chat;

import lib.app.core.db.model.DbModel;
import lib.app.core.UserManager;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.Expose;

public class ChatMessage extends DbModel implements MultiItemEntity {
    public static final int SELF = 1;
    public static final int FRIEND = 2;

    /**
     * Kinds for messageType; a fresh instance has messageType 0, which matches none of them.
     */
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_CHAT_QUESTION = 4;
    public static final int TYPE_REPLAY_CHAT_QUESTION = 5;

    /**
     * Delivery states for the status field; the default 0 of a fresh instance equals STATUS_OK.
     */
    public static final int STATUS_OK = 0;
    public static final int STATUS_SENDING = 1; // 发送中
    public static final int STATUS_FAIL = 2; // 消息发送失败

    @Expose(serialize = true, deserialize = true)
    @DbModel.Column
    private String sessionId; // 会话id
    /**
     * Primary key of the stored row; it is a string and separate from the numeric serverMid.
     */
    @Expose(serialize = true, deserialize = true)
    @DbModel.Column
    @PrimaryKey
    private String mid; // 消息唯一id
    @Expose(serialize = true, deserialize = true)
    @DbModel.Column
    private long serverMid; // 服务器消息id

    @Expose(serialize = true, deserialize = true)
    @DbModel.Column
    private int messageType; // 消息类型
    @Expose(serialize = true, deserialize = true)
    @DbModel.Column
    private String content; // 文本内容
    @Expose(serialize = true, deserialize = true)
    @DbModel.Column
    private long send_uid; // 发送者id
    @Expose(serialize = true, deserialize = true)
    @DbModel.Column
    private long recv_uid; // 接收者id
    @Expose(serialize = true, deserialize = true)
    @DbModel.Column
    private long time; // 创建时间
    @Expose(serialize = true, deserialize = true)
    @DbModel.Column
    private String payload; // payload

    @Expose(serialize = true, deserialize = true)
    @DbModel.Column
    private int status; // 消息状态：0 - 成功，1 - 发送中，2 - 发送失败

    public String getContent() {
        return content;
    }

    public String getImageLocalPath() {
        return imageLocalPath;
    }

    /**
     * Chooses the list layout: with a current uid of 42, a message whose send_uid is 42 gives SELF
     * (1) and any other sender gives FRIEND (2). The answer depends on who is logged in when this
     * runs, so the same message can switch sides if the current user changes.
     */
    @Override
    public int getItemType() {
        if (getSend_uid() == UserManager.getInstance().getUid()) {
            return SELF;
        } else {
            return FRIEND;
        }
    }

    public int getMessageType() {
        return messageType;
    }

    public String getMid() {
        return mid;
    }

    public String getPayload() {
        return payload;
    }

    public long getRecv_uid() {
        return recv_uid;
    }

    public long getSend_uid() {
        return send_uid;
    }

    public long getServerMid() {
        return serverMid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageLocalPath(String imageLocalPath) {
        this.imageLocalPath = imageLocalPath;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setRecv_uid(long recv_uid) {
        this.recv_uid = recv_uid;
    }

    public void setSend_uid(long send_uid) {
        this.send_uid = send_uid;
    }

    public void setServerMid(long serverMid) {
        this.serverMid = serverMid;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Declared after the accessors but mapped like the other fields; getImageLocalPath returns
     * null until it is set.
     */
    @Expose(serialize = true, deserialize = true)
    @DbModel.Column
    private String imageLocalPath; // 图片的本地路径

}
