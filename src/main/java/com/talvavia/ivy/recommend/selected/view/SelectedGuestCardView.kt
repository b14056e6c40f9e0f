/*
 * Shows one recommended guest as a card with an avatar clipped to a rounded outline, plus age,
 * height, nickname, education, city and income text. The layout is inflated and bound once in the
 * initializer, which also applies the avatar outline. After that, callers pass an AbstractTask to
 * bindUser to fill the card.
 */
package com.talvavia.ivy.recommend.selected.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue

import androidx.constraintlayout.widget.ConstraintLayout

import com.app.core.common.config.EducationConfig
import com.app.core.feature.selected.model.AbstractTask
import com.app.core.recommend.R
import com.app.core.recommend.databinding.ItemSelectedCardGuestCardBinding
import com.app.core.ui.widget.ViewStyler
import com.bumptech.glide.Glide

class SelectedGuestCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned in init from the inflated layout, so it is ready before any method can run.
     */
    val mBinding: ItemSelectedCardGuestCardBinding
    init {
        val view = inflate(context, R.layout.item_selected_card_guest_card,this)
        mBinding = ItemSelectedCardGuestCardBinding.bind(view)
        setupAvatar()
    }

    fun setupAvatar() {
        // Converts 8dp to whole pixels for the outline radius; for example, at density 3.0 this
        // gives 24.
        val padding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            8f,
            resources.displayMetrics
        ).toInt()

        ViewStyler.applyOutline(mBinding.guestAvatar, ViewStyler.roundOutline(padding))
    }

    /**
     * Can be called again on the same view, but the income line is only written when a value is
     * shown, so an earlier income stays if the new one is hidden.
     */
    fun bindUser(user: AbstractTask) {
        Glide.with(mBinding.guestAvatar).load(user.avatar).into(mBinding.guestAvatar)

        // Education is stored as an index into the configured list; out-of-range values show nothing
        val education = if(user.education >= 0 && user.education < EducationConfig.educations.size){
            // A null entry in the list also falls back to empty, which leaves the education view
            // showing just "·".
            EducationConfig.educations[user.education]?:""
        }else ""
        val income = user.income
        // For example, age 28 and height 175 produce "28岁·175cm".
        mBinding.guestAgeHeight.setText(user.age.toString() + "岁·" + user.height + "cm")
        mBinding.guestNickname.setText(user.nickname)
        mBinding.guestEducation.setText("·$education")
        mBinding.guestCity.setText(user.city)
        // Empty income and the placeholder value "保密" are skipped, and the income view is left
        // unchanged.
        if (income.isNotEmpty() && income != "保密") {
            // Turns a "w" unit into "万", so "20w" is shown as "·20万/年".
            val replaceAll = income?.replace("w", "万")
            mBinding.guestIncome.setText("·$replaceAll/年")
        }
    }
}
