/*
 * Holds a generic response with an int code, a push string, a long packet_id and an InfoBean;
 * unset fields keep their defaults of 0 and null.
 */
package com.talvavia.ivy.model.tcp;

public class GeneralTcpResponse {

    private int code;
    private String push;
    private InfoBean info;
    /**
     * A long, the same type as packet_id in RequestMessage.
     */
    private long packet_id;

    public int getCode() {
        return code;
    }

    public InfoBean getInfo() {
        return info;
    }

    public long getPacket_id() {
        return packet_id;
    }

    public String getPush() {
        return push;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public void setPacket_id(long packet_id) {
        this.packet_id = packet_id;
    }

    public void setPush(String push) {
        this.push = push;
    }

    /**
     * Static nested holder for one long friend value; info stays null until setInfo is called.
     */
    public static class InfoBean {

        private long friend;

        public long getFriend() {
            return friend;
        }

        public void setFriend(long friend) {
            this.friend = friend;
        }
    }
}
