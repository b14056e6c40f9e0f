/*
 * Applies a height range chosen as two indices into LikeMeActivity.STORE_HEIGHT, following the
 * same order of steps as the age range: check, display, reset targetIdx and the list, set flag bit
 * 2, store the indices, then call requestFirst.
 */
package com.talvavia.ivy.mine.like.likeme

import app.base.core.common.util.ToastUtil

class HeightRangeListener(private val activity: LikeMeActivity) : (Int, Int) -> Unit {
    override fun invoke(p1: Int, p2: Int) {
        applyHeightRange(p1, p2)
    }

    fun applyHeightRange(from: Int, to: Int) {
        val minHeight = LikeMeActivity.STORE_HEIGHT[from].toInt()
        val maxHeight = LikeMeActivity.STORE_HEIGHT[to].toInt()
        // Only a reversed range is refused, and it returns before any state on the activity is
        // touched.
        if (minHeight > maxHeight) {
            ToastUtil.show("身高最小值不能大于最大值")
            return
        }

        activity.filterBinding.vHeightRange.setValue("$minHeight-$maxHeight")
        activity.targetIdx = 0L
        activity.binding.rvList.clear()
        activity.filterValue = activity.filterValue or 2 // 设置了身高筛选范围
        activity.heightFrom = from
        activity.heightTo = to
        activity.requestFirst()
    }
}
