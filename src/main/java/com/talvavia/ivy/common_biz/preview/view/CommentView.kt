/*
 * A bottom comment bar that inflates its layout in the background and then switches between three
 * input modes: the system keyboard, an emoji panel, and a collapsed state. The emojiContainer view
 * serves as the shared bottom area. Keyboard callbacks from KeyboardListenerView size it to the
 * keyboard height, while applyInputMode animates it to 260dp for emojis or to 0 when collapsed.
 * The keyboard callbacks, the back-press callback and the lifecycle observer all read inputMode to
 * decide what to do. Methods that use the binding do nothing further until onInflateFinished has
 * bound the layout, and sent text and visibility changes reach the host only through
 * CommentListener.
 */
package com.talvavia.ivy.common_biz.preview.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.emoji.core.EmojiInputHelper
import app.emoji.core.EmojiSpans
import app.lib.common.base.ext.findActivity
import app.lib.common.base.shape.roundCorner
import app.lib.common.base.shape.setShapeBackground
import app.lib.common.base.shape.solidColor
import app.lib.common.base.util.ActivityChecker
import app.lib.common.base.util.LogUtil
import app.lib.common.res.R
import app.lib.common.res.databinding.MomentCommentViewBinding
import app.lib.common.ui.emotion.listener.EmotionSelectListener
import app.lib.common.ui.input.ext.hideSoftInput
import app.lib.common.ui.input.mode.InputMode
import app.lib.common.ui.input.mode.InputMode.EXPRESSION
import app.lib.common.ui.input.mode.InputMode.KEYBOARD
import app.lib.common.ui.input.mode.InputMode.NONE
import app.client.base.common.provider.ProviderManager
import app.lib.common.ui.toast.ToastHelper
import com.talvavia.ivy.business.widget.keyboard.KeyboardListenerView
import androidx.activity.OnBackPressedCallback
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.LifecycleOwner

/**
 * Hosts the inflated layout as a child and listens to keyboard hooks, emoji picks and the
 * lifecycle of its view tree owner.
 */
class CommentView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : KeyboardListenerView(context, attrs, defStyleAttr), AsyncLayoutInflater.OnInflateFinishedListener,
    EmotionSelectListener, LifecycleEventObserver {

    /**
     * Stays null until onInflateFinished, which is why most methods start with a null-return
     * guard.
     */
    private var binding: MomentCommentViewBinding? = null
    private var callback: CommentListener? = null
    /**
     * Read on every setSubmitStatus call, so a value from setSendText shows after the next text
     * change.
     */
    private var sendText: CharSequence = "发送"

    /**
     * Converts 260dp to pixels, for example 780px at density 3; it is the emoji panel height.
     */
    private val dp260: Float by lazy {
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 260f, resources.displayMetrics)
    }
    /**
     * Set only when a keyboard show animation ends, so it stays 0 until the keyboard has fully
     * opened once.
     */
    private var keyboardHeight = 0 // 键盘高
    private var bottomAreaAnimator: Animator? = null // 表情高度动画
    /**
     * Posted 200ms after a collapse to NONE, matching the animation duration, and removed when
     * EXPRESSION is applied so a pending collapse cannot hide a freshly opened panel.
     */
    private val hideEmojiContainer = Runnable { binding?.emojiContainer?.visibility = INVISIBLE }

    private var inputMode: InputMode = KEYBOARD // 输入方式
    private var hintText: CharSequence = "" // 输入框默认文字
    /**
     * When true, onKeyboardHeightChanged never lets the container grow past the recorded
     * keyboardHeight.
     */
    private var keepHint = true // 是否允许受键盘高度改变
    private lateinit var onBackPressedCallback: OnBackPressedCallback

    override fun onFinishInflate() {
        super.onFinishInflate()
        inflateLayout(R.layout.moment_comment_view)
    }

    fun inflateLayout(layoutId: Int) {
        // Off the main thread, inflate here but add the view through the same onInflateFinished
        // callback, posted back to the main thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            // 非主线程时直接加载布局，再回到主线程添加
            val view = LayoutInflater.from(context).inflate(layoutId, this, false)
            post { onInflateFinished(view, layoutId, this) }
        } else {
            // AsyncLayoutInflater inflates off the main thread and calls onInflateFinished on the
            // main thread with this view as the parent.
            AsyncLayoutInflater(context).inflate(layoutId, this, this)
        }
    }

    /**
     * Both inflate paths end here; the view is added before binding, and the binding is stored
     * before any listener that reads it can fire.
     */
    override fun onInflateFinished(view: View, resid: Int, parent: ViewGroup?) {
        parent?.addView(view)
        MomentCommentViewBinding.bind(view).apply {
            binding = this
            editContent.setShapeBackground(
                roundCorner(resources.getDimension(R.dimen.ios6).toInt())
                    .fill(solidColor(ContextCompat.getColor(context, R.color.white)))
            )

            editContent.addTextChangedListener(SubmitTextWatcher(this, this@CommentView))
            editContent.hideSoftInput()
            // The field starts empty, so the button starts disabled; this call also installs the
            // send click listener.
            setSubmitStatus(false)
            // If the panel is already in EXPRESSION, switchInputMode takes its same-mode branch
            // into focusInput, so the same button toggles back to the keyboard.
            ivState.setOnClickListener { switchInputMode(EXPRESSION) }
            attachEmojiFragment(this)
        }
    }

    /**
     * Reports empty before the layout is bound.
     */
    override fun isInputEmpty(): Boolean = binding?.editContent?.text?.isEmpty() ?: true

    override fun onEmojiDelete() {
        val mBinding = binding ?: return
        EmojiInputHelper.delete(mBinding.editContent)
    }

    /**
     * Reacts only in KEYBOARD mode: a shown keyboard tells the host the input is visible, and a
     * hidden one is treated like a back press.
     */
    override fun onKeyboardVisibilityChanged(showKeyboard: Boolean) {
        if (binding == null) return
        if (inputMode == KEYBOARD) {
            if (showKeyboard) callback?.setInputVisible(showKeyboard)
            else handleBackPressed()
        }
    }

    /**
     * Only a completed show records the height and re-applies KEYBOARD, which disables the back
     * callback and restores the emoji icon.
     */
    override fun onKeyboardAnimationEnd(showKeyboard: Boolean, height: Int) {
        super.onKeyboardAnimationEnd(showKeyboard, height)
        if (showKeyboard) {
            keyboardHeight = height
            inputMode = KEYBOARD
            applyInputMode(inputMode)
        }
    }

    /**
     * While the keyboard animates, the container tracks its height so the input bar rides on top
     * of it; other modes own the height themselves.
     */
    override fun onKeyboardHeightChanged(showKeyboard: Boolean, height: Int) {
        super.onKeyboardHeightChanged(showKeyboard, height)
        if (inputMode != KEYBOARD) return

        val mBinding = binding ?: return
        val lp = mBinding.emojiContainer.layoutParams
        val oldHeight = lp.height

        if (showKeyboard && keyboardHeight > 0) {
            // Never shrinks below the current keyboard height and never grows past the recorded
            // one, e.g. oldHeight 0, keyboardHeight 800, height 300 gives 300.
            var expectedHeight = oldHeight.coerceAtMost(keyboardHeight).coerceAtLeast(height)
            // With oldHeight 800, height 900 and keyboardHeight 800, the line above yields 900,
            // and keepHint clamps it back to 800.
            if (height > keyboardHeight && keepHint) expectedHeight = expectedHeight.coerceAtMost(keyboardHeight)
            if (oldHeight != expectedHeight) lp.height = expectedHeight
        } else {
            lp.height = height
        }
        if (oldHeight != lp.height) mBinding.emojiContainer.layoutParams = lp
        // The container is only a spacer in keyboard mode, so it is hidden once the keyboard is
        // gone or fully open.
        if (!showKeyboard || (showKeyboard && lp.height == keyboardHeight)) {
            mBinding.emojiContainer.visibility = INVISIBLE
        }
    }

    override fun onDetachedFromWindow() {
        LogUtil.d("onDetachedFromWindow: ")
        val activity = findActivity()
        if (activity is FragmentActivity) {
            activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallback)
        }
        findViewTreeLifecycleOwner()?.lifecycle?.removeObserver(this)
        // Added again at the next attach.
        onBackPressedCallback.remove()
        // Stops the update listener from writing layout params after detach.
        bottomAreaAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // One callback, made at the first attach and added at each. hideComment and applyInputMode
        // touch it, so they must not run before the first attach.
        if (!::onBackPressedCallback.isInitialized) onBackPressedCallback = BackPressedCallback(this)
        val activity = findActivity()
        if (activity is ComponentActivity) {
            activity.onBackPressedDispatcher.addCallback(onBackPressedCallback)
        }
        if (activity is FragmentActivity) {
            // The true flag also reports resumes from nested child fragment managers.
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallback, true)
        }
        findViewTreeLifecycleOwner()?.lifecycle?.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // Leaving the screen drops focus; in keyboard mode it also hides the keyboard and the
            // whole view, without notifying the callback.
            Lifecycle.Event.ON_STOP -> {
                val mBinding = binding ?: return
                mBinding.editContent.clearFocus()
                if (inputMode == KEYBOARD) {
                    getInsetsListener().setKeyboardVisible(false)
                    visibility = GONE
                }
            }
            Lifecycle.Event.ON_DESTROY -> source.lifecycle.removeObserver(this)
            else -> {}
        }
    }

    /**
     * Created during construction, so it exists before the first onAttachedToWindow registers it.
     */
    private val fragmentLifecycleCallback = FragmentLifecycleHandler(this)

    override fun onEmojiSelected(emoji: String) {
        val mBinding = binding ?: return
        val source = EmojiSpans.build(context, emoji, 16)
        EmojiInputHelper.insert(mBinding.editContent, source)
    }

    fun setCallback(callback: CommentListener) {
        this.callback = callback
    }

    fun setSendText(sendText: String) {
        this.sendText = sendText
    }

    /**
     * 输入框有内容时收起到NONE模式，否则直接取消评论
     */
    fun handleBackPressed() {
        // Called from the back callback and from a keyboard hide in KEYBOARD mode; in NONE mode a
        // back press always closes the bar.
        val mBinding = binding ?: return
        if (inputMode != NONE) {
            if (mBinding.editContent.text?.isNotEmpty() == true) {
                callback?.setInputVisible(true)
                switchInputMode(NONE)
            } else {
                // 输入框没输入内容,直接取消评论
                hideComment()
            }
        } else {
            hideComment()
        }
    }

    /**
     * 输入模式切换
     * @param inputMode
     */
    fun switchInputMode(inputMode: InputMode) {
        val mBinding = binding ?: return
        if (this.inputMode != inputMode) {
            // The mode is stored before the keyboard is hidden, so the resulting visibility
            // callback sees a non-KEYBOARD mode and does not treat the hide as a back press.
            this.inputMode = inputMode
            applyInputMode(inputMode)
            getInsetsListener().setKeyboardVisible(false)
        } else {
            focusInput(mBinding)
        }
    }

    /**
     * 呼出评论
     * @param hintText:String 默认输入框文字
     * @param keepHint:Boolean 是否允许受键盘高度改变
     */
    fun showWithHint(hintText: String = "", keepHint: Boolean = true) {
        // The fields are stored even before inflation, so the text watcher later restores this
        // hint.
        this.hintText = hintText
        this.keepHint = keepHint
        visibility = VISIBLE
        val mBinding = binding ?: return
        // Clearing fires SubmitTextWatcher, which disables the send button and restores the hint.
        mBinding.editContent.text?.clear()
        mBinding.editContent.hint = hintText
        // The keyboard request is delayed by 100ms after focus.
        focusInput(mBinding, 100)
    }

    /**
     * 取消评论
     */
    fun hideComment() {
        // Resets to KEYBOARD, so the next showWithHint starts with the keyboard, and disables back
        // handling so the activity gets back presses again.
        getInsetsListener().setKeyboardVisible(false)
        callback?.setInputVisible(false)
        visibility = GONE
        this.inputMode = KEYBOARD
        onBackPressedCallback.isEnabled = false
    }

    /**
     * 改变输入模式
     * @param inputMode
     */
    fun applyInputMode(inputMode: InputMode) {
        // Each branch first cancels any running height animation so two animators never write the
        // same layout params.
        val mBinding = binding ?: return
        when (inputMode) {
            EXPRESSION -> {
                bottomAreaAnimator?.cancel()
                mBinding.emojiContainer.removeCallbacks(hideEmojiContainer)
                onBackPressedCallback.isEnabled = true
                mBinding.ivState.setImageResource(R.drawable.icon_chat_keyboard)
                animateBottomArea(dp260.toInt())
                mBinding.emojiContainer.visibility = VISIBLE
                // Opening the emoji panel also asks the chat provider to show its menu.
                showChatMenu()
            }
            KEYBOARD -> {
                // In keyboard mode the height is left to onKeyboardHeightChanged.
                bottomAreaAnimator?.cancel()
                onBackPressedCallback.isEnabled = false
                mBinding.ivState.setImageResource(R.drawable.icon_chat_expression)
            }
            else -> {
                bottomAreaAnimator?.cancel()
                onBackPressedCallback.isEnabled = true
                mBinding.ivState.setImageResource(R.drawable.icon_chat_expression)
                animateBottomArea(0)
                // The 200ms delay equals the animation duration, so the container is hidden after
                // it reaches 0.
                mBinding.emojiContainer.postDelayed(hideEmojiContainer, 200)
            }
        }
    }

    /**
     * 切换到键盘模式
     * @param time 延迟切换时间
     */
    fun focusInput(mBinding: MomentCommentViewBinding, time: Long = 0) {
        // Always forces keyboard mode before focusing, whatever mode was active.
        inputMode = KEYBOARD
        applyInputMode(inputMode)
        mBinding.editContent.requestFocus()
        // A time of 0 shows the keyboard at once; any other value posts the request on the edit
        // field.
        if (time == 0L) getInsetsListener().setKeyboardVisible(true)
        else mBinding.editContent.postDelayed({ getInsetsListener().setKeyboardVisible(true) }, time)
    }

    /**
     * 设置提交按钮状态
     * @param canSubmit
     */
    private fun setSubmitStatus(canSubmit: Boolean) {
        // Runs on every text change, rebuilding the background and reinstalling the click listener
        // each time.
        val mBinding = binding ?: return
        mBinding.tvSubmit.text = sendText
        mBinding.tvSubmit.setTextColor(ContextCompat.getColor(mBinding.tvSubmit.context, R.color.textWhite))
        mBinding.tvSubmit.setShapeBackground(
            roundCorner(mBinding.tvSubmit.resources.getDimension(R.dimen.ios16).toInt())
                .fill(
                    solidColor(
                        if (canSubmit) ContextCompat.getColor(mBinding.tvSubmit.context, R.color.buttonGreen06)
                        else ContextCompat.getColor(mBinding.tvSubmit.context, R.color.buttonDisabled)
                    )
                )
        )
        mBinding.tvSubmit.isEnabled = canSubmit
        mBinding.tvSubmit.setOnClickListener {
            val text = mBinding.editContent.text?.toString() ?: ""
            // Whitespace-only text is rejected here, although the listener sends the untrimmed
            // text.
            if (text.trim().isEmpty()) {
                ToastHelper.show("内容不能为空")
            } else {
                callback?.onSendText(text)
                // Clearing triggers the watcher before hideComment closes the bar.
                mBinding.editContent.text?.clear()
                hideComment()
            }
        }
    }

    /**
     * 表情键盘切换时的动画
     * @param endHeight 表情键盘需要切换到的高度
     */
    fun animateBottomArea(endHeight: Int) {
        val mBinding = binding ?: return
        val lp = mBinding.emojiContainer.layoutParams
        // Clamped to 0 because MATCH_PARENT and WRAP_CONTENT are negative constants that cannot be
        // animated from.
        val startHeight = lp.height.coerceAtLeast(0)
        LogUtil.d("createBottomAreaAnimator: $startHeight/$endHeight $inputMode")
        ValueAnimator.ofInt(startHeight, endHeight).apply {
            addUpdateListener { animator ->
                lp.height = animator.animatedValue as Int
                mBinding.emojiContainer.layoutParams = lp
            }
            addListener(AnimatorEndListener())
            interpolator = DecelerateInterpolator()
            duration = 200
            start()
            // Kept so applyInputMode and onDetachedFromWindow can cancel it.
            this@CommentView.bottomAreaAnimator = this
        }
    }

    /**
     * 注册EmojiFragment
     */
    fun attachEmojiFragment(binding: MomentCommentViewBinding) {
        val activity = binding.root.findActivity()
        if (!ActivityChecker.isValid(activity) || activity !is FragmentActivity) return
        // Committing a transaction after state is saved throws IllegalStateException, so the
        // attach is skipped.
        if (ActivityChecker.isStateSaved(activity)) return
        val fragment = ProviderManager.getChatProvider()?.getChatFragment()
        val fragmentTransaction = activity.supportFragmentManager.beginTransaction()
        if (fragment != null) {
            // The fragment goes into emoji_container, tagged with its class name; nothing is added
            // if the provider returns null.
            fragmentTransaction.add(R.id.emoji_container, fragment, fragment.javaClass.name)
            fragmentTransaction.commit()
        }
    }

    /**
     * 显示聊天设置
     */
    fun showChatSetting() {
        val mBinding = binding ?: return
        // Needs a FragmentActivity, otherwise nothing is shown.
        val activity = mBinding.root.findActivity() as? FragmentActivity ?: return
        ProviderManager.getChatProvider()?.showChatSetting(activity)
    }

    /**
     * 显示聊天菜单
     */
    fun showChatMenu() {
        val mBinding = binding ?: return
        val activity = mBinding.root.findActivity() as? FragmentActivity ?: return
        ProviderManager.getChatProvider()?.showChatMenu(activity)
    }

    private class SubmitTextWatcher(
        private val binding: MomentCommentViewBinding,
        private val view: CommentView
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            // Blank text disables sending, but only truly empty text restores the hint.
            view.setSubmitStatus(!s.isNullOrBlank())
            if (s.isNullOrEmpty()) binding.editContent.hint = view.hintText
        }
    }

    /**
     * Starts disabled; applyInputMode enables it in EXPRESSION and NONE and disables it in
     * KEYBOARD.
     */
    private class BackPressedCallback(private val view: CommentView) : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            view.handleBackPressed()
        }
    }

    private class FragmentLifecycleHandler(
        private val view: CommentView
    ) : FragmentManager.FragmentLifecycleCallbacks() {
        /**
         * Every fragment resume reported by the activity's fragment manager calls showChatSetting.
         */
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            view.showChatSetting()
        }
    }

    private class AnimatorEndListener : AnimatorListenerAdapter()

    /**
     * Receives untrimmed text on send, true when the keyboard opens or the bar collapses with
     * text, and false on hideComment.
     */
    interface CommentListener {
        fun onSendText(text: String)
        fun setInputVisible(visible: Boolean)
    }
}
