/*
 * Wraps a list typed as SyncMessageResponse.SenderMapBean, so history entries share the sync
 * message shape; the list is null until set.
 */
package com.talvavia.ivy.model.tcp;

import java.util.List;

public class SyncHistoryResponse {

    private List<SyncMessageResponse.SenderMapBean> msg_list;

    public List<SyncMessageResponse.SenderMapBean> getMsg_list() {
        return msg_list;
    }

    public void setMsg_list(List<SyncMessageResponse.SenderMapBean> msg_list) {
        this.msg_list = msg_list;
    }

}
