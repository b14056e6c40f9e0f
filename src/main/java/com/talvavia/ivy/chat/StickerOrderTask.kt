/*
 * StickerOrderTask is a function object. When invoked, it tells the activity to apply the sticker
 * order, then posts a change notification for the first list-size adapter items through
 * postStickerUpdate.
 */
package com.talvavia.ivy.chat

import android.util.Log
import app.client.base.main.model.Sticker

/**
 * Applies the new sticker order and then refreshes the reordered range of the sticker list.
 */
class StickerOrderTask(
    val list: List<Sticker>,
    val activity: ChatStickerManagerActivity
) : () -> Unit {
    override fun invoke() {
        reorderStickers()
    }
}

private fun StickerOrderTask.notifyStickerRangeChanged(itemCount: Int, activity: ChatStickerManagerActivity) {
    if (ChatStickerManagerActivity.DEBUG) {
        Log.i("ChatStickerManager", "orderSticker: notifyItemRangeChanged $itemCount")
    }
    // Payload 1 is passed, so the adapter can do a partial rebind. The range always starts at
    // position 0.
    activity.stickerAdapter.notifyItemRangeChanged(0, itemCount, 1)
}

private fun StickerOrderTask.notifyStickerRangeChangedChecked(itemCount: Int) {
    notifyStickerRangeChanged(itemCount, activity)
}

private fun StickerOrderTask.reorderStickers() {
    // The size is read before applyStickerOrder runs and is used as the notified item count.
    val stickerCount = list.size
    activity.applyStickerOrder()
    activity.postStickerUpdate { notifyStickerRangeChangedChecked(stickerCount) }
}
