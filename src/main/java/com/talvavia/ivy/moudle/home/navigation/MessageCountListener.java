/*
 * Keeps the message tab's red dot in step with the unread message count, which arrives through the
 * MessageManager listener.
 */
package com.talvavia.ivy.moudle.home.navigation;

import app.core.base.message.unread.MessageManager;

/**
 * New messages since the last visit to the message tab show the red dot.
 */
class MessageCountListener implements MessageManager.Listener {
    private final BottomNavigationBar bar;

    MessageCountListener(BottomNavigationBar bar) {
        this.bar = bar;
    }

    @Override
    public void onMessageCountChanged(long count) {
        // The dot shows only while tab 1 is not selected and the count is past the read offset.
        // Offset 5 with count 7 shows it; count 5 hides it.
        bar.setMessageDotVisible(bar.selectedIndex != 1 && bar.getHomeMessageReadOffset() < count);
    }
}
