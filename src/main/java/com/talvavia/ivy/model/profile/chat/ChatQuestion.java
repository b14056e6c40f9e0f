/*
 * Wraps one list of question texts, which is null until filled.
 */
package com.talvavia.ivy.model.profile.chat;

import java.util.List;

/**
 * The user's ice-breaker questions, at most three, in slot order.
 */
public class ChatQuestion {
    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
