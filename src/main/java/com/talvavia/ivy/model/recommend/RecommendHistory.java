/*
 * Holds two RecommendUserInfo lists that start as empty lists, so both getters on a new instance
 * return an empty list rather than null.
 */
package com.talvavia.ivy.model.recommend;

import java.util.ArrayList;
import java.util.List;

/** 推荐-昨日回顾数据 */
public class RecommendHistory {
    private List<RecommendUserInfo> db_yesterday_user_list = new ArrayList<>();
    /**
     * Has no setter; callers change it through the list its getter returns.
     */
    private List<RecommendUserInfo> yesterday_user_list = new ArrayList<>();

    public List<RecommendUserInfo> getDb_yesterday_user_list() {
        return db_yesterday_user_list;
    }

    public List<RecommendUserInfo> getYesterday_user_list() {
        return yesterday_user_list;
    }

    public void setDb_yesterday_user_list(List<RecommendUserInfo> db_yesterday_user_list) {
        this.db_yesterday_user_list = db_yesterday_user_list;
    }
}
