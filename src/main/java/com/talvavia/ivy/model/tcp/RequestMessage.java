/*
 * Holds one outgoing request: a cmd string, a long packet_id and a map of named parameters, each
 * null or 0 until set.
 */
package com.talvavia.ivy.model.tcp;

import java.util.HashMap;

/**
 * 客户端请求消息
 */
public class RequestMessage {

    private String cmd;
    private long packet_id;
    /**
     * Values are typed Object, so code reading them must cast; the setter keeps the caller's
     * HashMap itself rather than a copy.
     */
    private HashMap<String, Object> param;

    public String getCmd() {
        return cmd;
    }

    public long getPacket_id() {
        return packet_id;
    }

    public HashMap<String, Object> getParam() {
        return param;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setPacket_id(long packet_id) {
        this.packet_id = packet_id;
    }

    public void setParam(HashMap<String, Object> param) {
        this.param = param;
    }
}
