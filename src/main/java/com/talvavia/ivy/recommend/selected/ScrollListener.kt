/*
 * Drives paged loading and position tracking for the selected-records list while the user scrolls.
 * onScrolled runs on every scroll update and stores the scroll direction in the fragment. The next
 * onScrollStateChanged that starts a drag reads that direction: dragging at the bottom after
 * moving down loads older records, and dragging at the top after moving up loads from the second
 * record. All state lives on SelectedFragment and is reached through its static getters and
 * setters, including the isLoading, canLoadDown, canLoadUp and previewEnabled flags that keep a
 * request from being sent twice. onScrolled also saves the current record id to preferences, hides
 * the like guide once, and drops preview placeholders when the user scrolls back up to real
 * records.
 */
package com.talvavia.ivy.recommend.selected

import android.util.Log
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvavia.ivy.base.storage.PrefsStore
import com.talvavia.ivy.base.view.ViewVisibilityUtils
import com.talvavia.ivy.common.util.ListUtils
import com.talvavia.ivy.feature.selected.dialog.SelectedDialogHelper
import com.talvavia.ivy.feature.selected.model.SelectedRecordItem
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * Holds no state of its own; every flag it reads or writes belongs to the fragment passed in.
 */
class ScrollListener(private val fragment: SelectedFragment) :
    RecyclerView.OnScrollListener() {

    /**
     * Acts only when a drag begins, not while settling or idle. The direction it checks was
     * recorded by onScrolled during the previous movement, so a fresh drag at an edge loads only
     * if the last motion was toward that edge.
     */
    override fun onScrollStateChanged(
        recyclerView: RecyclerView,
        newState: Int
    ) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // 不能向下滑动了
            if (!recyclerView.canScrollVertically(1) &&
                SelectedFragment.getScrollDirection(
                    fragment
                ) > 0
            ) {
                // isLoading is set to true before the request and canLoadDown is cleared after it,
                // so repeated drags at the bottom send no second request until those flags are
                // reset.
                if (SelectedFragment.getCanLoadDown(fragment) &&
                    !SelectedFragment.getIsLoading(
                        fragment
                    )
                ) {
                    // Records which kind of downward load is in flight: "preview" while preview is
                    // enabled, otherwise "down".
                    if (SelectedFragment.getPreviewEnabled(fragment)) {
                        SelectedFragment.setLoadDirection(
                            fragment,
                            "preview"
                        )
                    } else {
                        SelectedFragment.setLoadDirection(
                            fragment,
                            "down"
                        )
                    }
                    // Uses the second-to-last item as the anchor; with 12 items it reads index 10.
                    SelectedFragment.setIsLoading(
                        fragment,
                        true
                    )

                    // 获取最后一条record
                    val recordId: Int = SelectedFragment.getMSelectedRecordList(
                        fragment
                    )[SelectedFragment.getMSelectedRecordList(fragment).size - 2].getRecord().getRecordId()
                    if (SelectedFragment.isDebug()) {
                        Log.i("SelectedFragment", "滑动 底部down recordId = $recordId")
                    }
                    // get list from service
                    SelectedFragment.getViewModel(
                        fragment
                    ).loadRecords(
                        SelectedFragment.getQueryType(
                            fragment
                        ),
                        recordId
                    )
                    // Turning preview off here means the next bottom load uses "down" unless the
                    // preview-exit path in onScrolled turns it back on.
                    SelectedFragment.setCanLoadDown(fragment, false)
                    SelectedFragment.setPreviewEnabled(fragment, false)
                }
                // Runs in the same pass as the load block above. After that block sets isLoading,
                // this check fails, so the purchase dialog appears only on a later drag at the
                // bottom when no more pages can load and unlocking is needed.
                if (!SelectedFragment.getCanLoadDown(
                        fragment
                    ) &&
                    SelectedFragment.getNeedUnlock(
                        fragment
                    ) &&
                    !SelectedFragment.getIsLoading(
                        fragment
                    )
                ) {
                    SelectedDialogHelper.showPurchaseDialog(
                        fragment.getParentFragmentManager(),
                        ""
                    )
                }
                // Resetting to 0 forces new movement toward an edge before another drag there can
                // trigger anything.
                SelectedFragment.setScrollDirection(
                    fragment,
                    0
                )
            } else if (!recyclerView.canScrollVertically(
                    -1
                ) &&
                SelectedFragment.getScrollDirection(
                    fragment
                ) < 0
            ) {
                // This is the upward counterpart and needs canLoadUp and no request in flight.
                if (SelectedFragment.getCanLoadUp(fragment) &&
                    !SelectedFragment.getIsLoading(
                        fragment
                    )
                ) {
                    // An empty load direction marks an upward load, unlike the "preview" and
                    // "down" values above.
                    SelectedFragment.setLoadDirection(
                        fragment,
                        ""
                    )
                    SelectedFragment.setIsLoading(
                        fragment,
                        true
                    )
                    // 获取第二个record
                    val recordId: Int = SelectedFragment.getMSelectedRecordList(
                        fragment
                    )[1].getRecord().getRecordId()
                    if (SelectedFragment.isDebug()) {
                        Log.i("SelectedFragment", "$recordId")
                    }

                    // get list from service
                    if (recordId == 0) {
                        // recordId 为 0 时从最大值开始加载
                        SelectedFragment.getViewModel(
                            fragment
                        ).loadRecords(
                            SelectedFragment.getQueryType(
                                fragment
                            ),
                            Int.MAX_VALUE
                        )
                    } else {
                        // A nonzero id at index 1 is the anchor; a zero id is replaced by
                        // Int.MAX_VALUE just above.
                        SelectedFragment.getViewModel(
                            fragment
                        ).loadRecords(
                            SelectedFragment.getQueryType(
                                fragment
                            ),
                            recordId
                        )
                    }
                    // canLoadUp stays false until something else re-enables it, so each enable
                    // allows one upward request.
                    SelectedFragment.setCanLoadUp(fragment, false)
                }
                SelectedFragment.setScrollDirection(
                    fragment,
                    0
                )
            }
        }
    }

    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int
    ) {
        // Assumes a LinearLayoutManager; any other layout manager makes this cast throw.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager

        // 获取可见的 View 中最后一个 View 在列表中的位置
        val lastItemPosition = layoutManager.findLastVisibleItemPosition()
        // 获取第一个可见的 View 在列表中的位置
        val firstVisible = layoutManager.findFirstVisibleItemPosition()

        // Prefetches only when the last visible position changes, passing the position before it.
        // The coroutine runs in the fragment's lifecycleScope, so it is cancelled when that
        // lifecycle is destroyed.
        if (lastItemPosition != SelectedFragment.getLastVisiblePosition(fragment)) {
            SelectedFragment.setLastVisiblePosition(fragment, lastItemPosition)
            fragment.lifecycleScope.launch {
                prefetchRecords(fragment, lastItemPosition - 1)
            }
        }

        // 首次明显滑动后处理点赞引导并记录
        if (!SelectedFragment.getHasShownLikeGuide(fragment) && abs(dy) > 5) {
            // The flag is set first, so the guide is hidden and the preference written at most
            // once per fragment instance, on the first update with more than 5 pixels of vertical
            // movement.
            SelectedFragment.setHasShownLikeGuide(fragment, true)

            SelectedFragment.getBinding(fragment)?.likeGuideText?.let {
                ViewVisibilityUtils.gone(it)
            }

            // Persists that the guide has been dismissed.
            PrefsStore.putBoolean("SELECTED_SEND_LIKE_GUIDE", true)
        }
        // 每 10 个 item 为一组，取当前组第一个 item 的位置；首项类型为 1 时整体偏移一位
        val startPosition: Int = if (SelectedFragment.getMSelectedRecordList(fragment).isNotEmpty() &&
            SelectedFragment.getMSelectedRecordList(fragment)[0].getItemType() == 1
        ) {
            (firstVisible - 1) / 10 * 10 + 1
        } else {
            // Kotlin integer division truncates, so with firstVisible 23 this yields 20, and with
            // a type-1 first item it yields (22)/10*10+1 = 21. A NO_POSITION value of -1 yields 0,
            // or 1 with the offset.
            firstVisible / 10 * 10
        }
        // The bounds check covers an empty list and group starts past the end.
        if (startPosition >= 0 && startPosition < SelectedFragment.getMSelectedRecordList(fragment).size) {
            val recordItem = SelectedFragment.getMSelectedRecordList(fragment)[startPosition]
            val firstRecordIdInStoreData = recordItem.getRecord().getRecordId()
            // The saved value is one less than the record id; record 57 is stored as 56.
            val firstRecordIdInItems = firstRecordIdInStoreData - 1
            // Writes to preferences only when the value changes, not on every pixel scrolled.
            if (firstRecordIdInItems != SelectedFragment.getCurrentRecordId(fragment)) {
                SelectedFragment.setCurrentRecordId(fragment, firstRecordIdInItems)
                if (SelectedFragment.isDebug()) {
                    Log.i("SelectedFragment", "${layoutManager.findFirstVisibleItemPosition()}")
                    Log.i("SelectedFragment", "$firstRecordIdInItems")
                }
                PrefsStore.putInt(
                    "SELECTED_CURRENT_RECORD_ID",
                    SelectedFragment.getCurrentRecordId(
                        fragment
                    )
                )
            }
        }

        // dy < 0 表示用户向上滑动；处于预览状态且已滑到有 recordId 的记录时，移除预览项
        if (dy < 0 && SelectedFragment.getPreviewState(fragment).value == true) {
            // Guards against NO_POSITION (-1) and positions beyond the backing list.
            if (lastItemPosition >= 0 && lastItemPosition < SelectedFragment.getMSelectedRecordList(fragment).size) {
                val lastStoredObj: SelectedRecordItem = SelectedFragment.getMSelectedRecordList(fragment)[lastItemPosition]
                // A positive record id at the last visible position means the user has scrolled
                // from preview items into real records.
                if (lastStoredObj.getRecord().getRecordId() > 0) {
                    SelectedFragment.getPreviewState(fragment).value = false

                    // Preview placeholders are itemType 3 with record id 0. They are collected
                    // first and removed afterwards, so the list is never changed while it is being
                    // filtered.
                    val previewItems = SelectedFragment.getMSelectedRecordList(fragment).filter { record ->
                        record.getItemType() == 3 && record.getRecord().getRecordId() == 0
                    }
                    previewItems.forEach { record ->
                        SelectedFragment.getMSelectedRecordList(fragment).remove(record)
                    }
                    // Appends a single itemType 1 entry at the end in place of the removed
                    // placeholders.
                    SelectedFragment.getMSelectedRecordList(fragment).add(
                        SelectedRecordItem(
                            itemType = 1
                        )
                    )
                    if (SelectedFragment.isDebug()) {
                        Log.i(
                            "SelectedFragment", "滑动 从预览拉到已购买，" +
                                " 刷新后：" + SelectedFragment.getRecordListLog(fragment)
                        )
                    }
                    // The adapter receives the output of ListUtils.copy followed by a full
                    // refresh, because items were removed and added at arbitrary positions.
                    SelectedFragment.getAdapter(fragment).setData(ListUtils.copy(SelectedFragment.getMSelectedRecordList(fragment)))
                    SelectedFragment.getAdapter(fragment).notifyDataSetChanged()
                    // Re-enables both flags so the next drag at the bottom loads again in
                    // "preview" mode.
                    SelectedFragment.setCanLoadDown(fragment, true)
                    SelectedFragment.setPreviewEnabled(fragment, true)
                }
            }
        }

        // Reduces dy to its sign, so only direction is stored and the magnitude is discarded.
        val dir = if (dy < 0) {
            -1
        } else if (dy == 0) {
            0
        } else {
            1
        }
        // An update with dy of 0 stores 0, which blocks edge loading until the user moves again.
        if (SelectedFragment.getScrollDirection(fragment) != dir) {
            SelectedFragment.setScrollDirection(
                fragment,
                dir
            )
            if (SelectedFragment.isDebug()) {
                Log.i(
                    "SelectedFragment",
                    "滑动 direction = " + SelectedFragment.getScrollDirection(
                        fragment
                    )
                )
            }
        }
    }
}
