/*
 * Wraps one list of suggested question texts, which is null until filled.
 */
package com.talvavia.ivy.model.profile.chat;

import java.util.List;

/**
 * Questions the server suggests.
 */
public class ChatRecommend {
    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
