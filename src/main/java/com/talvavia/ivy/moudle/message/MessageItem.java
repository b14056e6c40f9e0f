/*
 * Wraps either a conversation or a moments summary, so one multi-type list adapter can hold both
 * kinds of row.
 */
package com.talvavia.ivy.moudle.message;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talvavia.ivy.model.chat.ConversationInfo;
import com.talvavia.ivy.model.user.HomeMoment;

/**
 * One row of the message list: a conversation (type 1) or the moments of the people liked (type 2).
 */
public class MessageItem implements MultiItemEntity {
    private final ConversationInfo conversation;
    private final HomeMoment moment;

    public MessageItem(ConversationInfo conversation) {
        this.conversation = conversation;
        this.moment = null;
    }

    public MessageItem(HomeMoment moment) {
        this.conversation = null;
        this.moment = moment;
    }

    @Override
    public int getItemType() {
        // The type follows from which field is set: a conversation gives 1, anything else gives 2,
        // including an item built from a null conversation.
        return conversation != null ? 1 : 2;
    }

    public ConversationInfo getConversation() {
        return conversation;
    }

    public HomeMoment getMoment() {
        return moment;
    }
}
