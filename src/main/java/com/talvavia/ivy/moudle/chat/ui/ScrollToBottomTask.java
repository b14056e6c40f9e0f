/*
 * A Runnable that scrolls the fragment's chat list to its last item.
 */
package com.talvavia.ivy.moudle.chat.ui;

class ScrollToBottomTask implements Runnable {
    private final FriendChatFragment fragment;

    ScrollToBottomTask(FriendChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        int count = fragment.messageAdapter.getItemCount();
        // An empty adapter or a missing list means no scroll, since count - 1 would be -1.
        if (count > 0 && fragment.chatList != null) {
            fragment.chatList.scrollToPosition(count - 1);
        }
    }
}
