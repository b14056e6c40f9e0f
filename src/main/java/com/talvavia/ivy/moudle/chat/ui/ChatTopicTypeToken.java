/*
 * Subclassing TypeToken keeps the full List<String> type for Gson to parse into.
 */
package com.talvavia.ivy.moudle.chat.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The type of a question card's questions: a list of texts.
 */
class ChatTopicTypeToken extends TypeToken<List<String>> {
    ChatTopicTypeToken(QuestionViewGroup group) {
    }
}
