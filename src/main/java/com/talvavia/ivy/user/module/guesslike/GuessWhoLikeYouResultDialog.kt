/*
 * Shows the result of the guess-who-likes-you game as a non-cancelable dialog with a row of cards,
 * a rotating light and the revealed user's profile. onCreate copies the target index and result
 * out of the arguments, and onCreateView inflates the binding and calls initViews. initViews
 * positions the highlighted card layout by targetIndex, fills in the profile, wires the card
 * clicks and starts the rotation. Only a tap on the card at targetIndex routes to the user's
 * detail page. The animator is cancelled in onDestroyView, and the activity's jank state is set in
 * onResume and removed in onDestroy.
 */
package com.talvavia.ivy.user.module.guesslike

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.talvavia.ivy.business.jank.JankStatsActivity
import com.talvavia.ivy.business.widget.dialog.AppDialog

import com.bumptech.glide.Glide
import base.common.core.Router
import app.base.core.common.util.ToastUtil
import app.client.core.common.util.hide
import app.client.core.common.util.visible
import app.client.core.common.manager.AppStatusManager
import app.client.core.common.report.StatusReporter
import app.client.core.common.databinding.GuessWhoLikeYouResultBinding
import app.client.core.common.model.guess.GuessLikeResult
import app.client.core.common.model.guess.GuessLikeUser
import app.shared.base.ui.style.ViewStyler
import app.client.core.user.module.guesslike.params.GuessLikeDialogParams
import app.client.core.res.R

/**
 * 猜猜谁喜欢我，结果页面
 */
class GuessWhoLikeYouResultDialog : AppDialog() {

    /**
     * Index of the card holding the result; it stays 0 when no params arrive, so the first card
     * then counts as the target.
     */
    private var targetIndex = 0
    private var result: GuessLikeResult? = null
    private var user: GuessLikeUser? = null
    /**
     * Assigned in onCreateView, so initViews and everything it calls must run after inflation.
     */
    private lateinit var binding: GuessWhoLikeYouResultBinding
    /**
     * Kept so onDestroyView can cancel the infinite animation.
     */
    private var rotateAnimator: ObjectAnimator? = null

    /**
     * 启动旋转动画
     */
    private fun startRotation() {
        // One full turn takes 4000 ms; with INFINITE repeats and a linear interpolator the light
        // spins at a constant 90 degrees per second.
        rotateAnimator = ObjectAnimator.ofFloat(binding.guessLikeLight, "rotation", 0f, 360f).setDuration(4000)
        rotateAnimator?.repeatCount = ValueAnimator.INFINITE
        rotateAnimator?.interpolator = LinearInterpolator()
        rotateAnimator?.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the params are missing, onCreate returns here, result stays null and bindResultView
        // skips the profile block.
        val params = arguments?.getParcelable<GuessLikeDialogParams>("guess_like_dialog_params")
                ?: return
        targetIndex = params.targetIndex
        result = params.result
        user = params.user
        if (result == null) {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Back presses and outside touches don't dismiss the dialog; the close button calls
        // dismissAllowingStateLoss.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        binding = GuessWhoLikeYouResultBinding.inflate(inflater)
        initViews()
        return binding.root
    }

    /**
     * 初始化页面
     */
    private fun initViews() {
        bindResultView()
        // 关闭当前页面
        binding.guessLikeClose.setOnClickListener { dismissAllowingStateLoss() }
        for (i in 0 until binding.guessLikeCards.childCount) {
            // Each listener captures its own child index i, which checkSelection compares with
            // targetIndex.
            binding.guessLikeCards.getChildAt(i).setOnClickListener { checkSelection(i) }
        }
        startRotation()
    }

    /**
     * 判定点击结果
     */
    private fun checkSelection(index: Int) {
        if (index == targetIndex) {
            openUserDetail()
        } else {
            // Any card other than the target only shows this toast.
            ToastUtil.show("翻牌机会已使用完毕")
        }
    }

    /**
     * 打开用户详情
     */
    private fun openUserDetail() {
        // Does nothing when result is null; the uid comes from result.user, not from the user
        // field.
        result?.user?.let {
            AppStatusManager.instance.setOperation("无操作")
            Router.open(activity, "ivylove://user_detail", "target_uid", it.uid)
        }
    }

    /**
     * 绑定结果
     */
    private fun bindResultView() {
        val layoutParams = binding.guessLikeCardLayout.layoutParams as ConstraintLayout.LayoutParams
        // A COMPLEX_UNIT_PX value passes through unchanged, so the border is 1 pixel wide.
        val lineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 1f, resources.displayMetrics).toInt()
        // Truncated to whole pixels: at density 3, 2.5 dp gives 7.5 and becomes 7, and 3 dp gives
        // 9.
        val marginHorizontal = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, resources.displayMetrics).toInt()
        val marginTopBottom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, resources.displayMetrics).toInt()
        // Case 0 aligns the card's bottom and end edges with refer_point, case 1 bottom and start,
        // case 2 top and end; 3 and any other value align top and start.
        when (targetIndex) {
            0 -> {
                layoutParams.bottomToBottom = R.id.refer_point
                layoutParams.endToEnd = R.id.refer_point
                layoutParams.bottomMargin = marginTopBottom
                layoutParams.rightMargin = marginHorizontal
            }
            1 -> {
                layoutParams.bottomToBottom = R.id.refer_point
                layoutParams.startToStart = R.id.refer_point
                layoutParams.bottomMargin = marginTopBottom
                layoutParams.leftMargin = marginHorizontal
            }
            2 -> {
                layoutParams.topToTop = R.id.refer_point
                layoutParams.endToEnd = R.id.refer_point
                layoutParams.topMargin = marginTopBottom
                layoutParams.rightMargin = marginHorizontal
            }
            else -> {
                layoutParams.topToTop = R.id.refer_point
                layoutParams.startToStart = R.id.refer_point
                layoutParams.topMargin = marginTopBottom
                layoutParams.leftMargin = marginHorizontal
            }
        }
        // Assigning the params back applies the new constraints and margins to the view.
        binding.guessLikeCardLayout.layoutParams = layoutParams
        ViewStyler.applyBorder(binding.guessLikeAvatar,
                ViewStyler.borderDrawable(lineWidth, ContextCompat.getColor(binding.guessLikeAvatar.context, R.color.color_E2C47A)))
        result?.let {
            val user = it.user
            val isLike = it.isLike
            Glide.with(binding.guessLikeAvatar).load(user.photoUrl).into(binding.guessLikeAvatar)
            binding.guessLikeName.text = user.displayName
            // A gender of 1 gets the male icon; every other value, including 0, gets the female
            // one.
            if (user.gender == 1) binding.guessLikeGender.setImageResource(R.drawable.icon_moment_male) else binding.guessLikeGender.setImageResource(R.drawable.icon_moment_female)
            // For example, age 25, height 170 and a city give "25岁 · 170cm · " followed by the
            // city.
            binding.guessLikeInfo.text = "${user.age}岁 · ${user.height}cm · ${user.city}"
            if (isLike) {
                binding.guessLikeLikeTag.visible()
                binding.guessLikeLikeTag.setImageResource(R.drawable.like_me_bubble)
                binding.guessLikeResult.setImageResource(R.drawable.guess_who_like_you_result_yes)
            } else {
                binding.guessLikeLikeTag.hide()
                binding.guessLikeResult.setImageResource(R.drawable.guess_who_like_you_result_no)
            }
        }
    }

    override fun onResume() {
        // Records this dialog's class name under the "Dialog" key, which onDestroy removes.
        if (activity is JankStatsActivity) {
            (activity as JankStatsActivity).putJankState("Dialog", this::class.java.simpleName)
        }
        super.onResume()
        StatusReporter.instance.report(AppStatusManager.instance.currentStatus)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (activity is JankStatsActivity) {
            (activity as JankStatsActivity).removeJankState("Dialog")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the infinite rotation once its view is gone; nulling it lets a later startRotation
        // create a fresh animator.
        rotateAnimator?.cancel()
        rotateAnimator = null
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        // Width is the ios330 dimension truncated to pixels; height fills the parent.
        window?.setLayout(resources.getDimension(R.dimen.ios330).toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
