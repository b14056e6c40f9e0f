/*
 * Applies an age range chosen as two indices into LikeMeActivity.STORE_AGE: it checks the range,
 * shows it on the filter view, clears paging and the list, records the choice and reloads from the
 * first page.
 */
package com.talvavia.ivy.mine.like.likeme

import app.base.core.common.util.ToastUtil

class AgeRangeListener(private val activity: LikeMeActivity) : (Int, Int) -> Unit {
    override fun invoke(p1: Int, p2: Int) {
        applyAgeRange(p1, p2)
    }

    fun applyAgeRange(from: Int, to: Int) {
        val minAge = LikeMeActivity.STORE_AGE[from].toInt()
        val maxAge = LikeMeActivity.STORE_AGE[to].toInt()
        // Equal ends pass, and only a reversed range is refused, with a toast and no state
        // changed.
        if (minAge > maxAge) {
            ToastUtil.show("年龄最小值不能大于最大值")
            return
        }

        activity.filterBinding.vAgeRange.setValue("$minAge-$maxAge")
        activity.targetIdx = 0L
        activity.binding.rvList.clear()
        // Bit 1 marks the age filter, and OR keeps any other filter bit already set.
        activity.filterValue = activity.filterValue or 1 // 设置了年龄筛选范围
        activity.ageFrom = from
        activity.ageTo = to
        activity.requestFirst()
    }
}
