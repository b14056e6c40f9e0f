/*
 * Wraps one list of RecommendUserInfo, null until setUser_list stores the caller's list.
 */
package com.talvavia.ivy.model.recommend;

import java.util.List;

/** 推荐用户列表 */
public class RecommandList {

    private List<RecommendUserInfo> user_list;

    public List<RecommendUserInfo> getUser_list() {
        return user_list;
    }

    public void setUser_list(List<RecommendUserInfo> user_list) {
        this.user_list = user_list;
    }
}
