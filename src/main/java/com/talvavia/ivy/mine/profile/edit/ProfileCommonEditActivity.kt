/*
 * Hosts a generic profile text editor whose title, hint, tips and minimum length all come from
 * ProfileEditConfigs, keyed by the page type read from the launching intent. onCreate must inflate
 * the binding before initView, initListener and observeEditState, since all three use binding.
 * Typing is reported through ContentTextWatcher, and the internal members updateCounter,
 * updateSaveButton and editedContent can be reached from such helpers in the same module. Both the
 * title back arrow and the save text lead to the same check: text shorter than minLength keeps the
 * screen open, and otherwise the text is returned under "profile_edited_content" with RESULT_OK.
 */
package com.talvavia.ivy.mine.profile.edit

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import app.shared.core.common.ext.bg
import app.shared.core.common.ext.dimenPx
import app.shared.core.mine.profile.edit.config.ProfileEditConfigs
import app.shared.core.mine.profile.edit.viewmodel.ProfileCommonEditViewModel
import app.shared.core.res.R
import app.shared.core.res.databinding.AcDataCommonEditBinding
import app.shared.core.ui.drawable.ShapeDsl
import com.alibaba.android.arouter.facade.annotation.Route
import com.talvavia.ivy.base.BaseActivity

/**
 * @Description 资料通用编辑页面
 * 用于编辑页面等文本内容
 *
 * @property binding 布局
 * @property pageType 页面类型
 * @property minLength 最少输入长度
 */
@Route(path = "/module_mine/profile_common_edit")
class ProfileCommonEditActivity : BaseActivity() {
    private lateinit var binding: AcDataCommonEditBinding
    private val viewModel by viewModels<ProfileCommonEditViewModel>()

    // 页面类型
    private var pageType: Int = 1

    // 最少输入长度
    private var minLength: Int = 0

    // 原始内容
    private var originalContent: String = ""

    // 编辑后的内容
    internal var editedContent: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AcDataCommonEditBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 初始化参数
        pageType = intent.extras?.getInt("profile_page_type") ?: 1
        originalContent = intent.extras?.getString("profile_original_content") ?: ""
        // editedContent may differ from originalContent on entry, and in that case the save button
        // starts out enabled.
        editedContent = intent.extras?.getString("profile_edited_content") ?: ""

        initView()
        initListener()
        observeEditState()
    }

    private fun observeEditState() {
        // Passes the page type and an observer bound to this activity to the view model.
        viewModel.loadEditState(pageType, EditStateObserver(this))
    }

    /**
     * 初始化视图
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        // 初始化标题栏
        setupTitleBar()

        binding.tipsTv.text = ProfileEditConfigs.getConfigMap()[pageType]?.tips ?: ""
        binding.contentEt.setText(editedContent)
        // The 2000-character cap matches the denominator that updateCounter shows.
        binding.contentEt.filters = arrayOf(InputFilter.LengthFilter(2000))
        binding.contentEt.setHint(ProfileEditConfigs.getConfigMap()[pageType]?.hint)

        // 创建背景
        val backgroundDrawable = ShapeDsl.clr(ContextCompat.getColor(this, R.color.white))
            .append(ShapeDsl.radius(dimenPx(R.dimen.ios12)))
            .append(ShapeDsl.shadow(dimenPx(R.dimen.ios1), ContextCompat.getColor(this, R.color.color_80C3F2EE)))
        ShapeDsl.bind(binding.contentLl, backgroundDrawable)

        val tipsBg = ShapeDsl.clr(ContextCompat.getColor(this, R.color.white50))
            .append(ShapeDsl.radius(dimenPx(R.dimen.ios12)))
            .append(ShapeDsl.shadow(dimenPx(R.dimen.ios1), ContextCompat.getColor(this, R.color.color_80C3F2EE)))
        ShapeDsl.bind(binding.tipsLayout, tipsBg)

        // 更新字数
        minLength = ProfileEditConfigs.getConfigMap()[pageType]?.minLength ?: 0
        // This must run after minLength is set, or the counter would compare against 0.
        updateCounter()

        // 根布局点击事件
        binding.root.setOnClickListener {
            // Tapping empty space in the root gives the field focus again.
            binding.contentEt.requestFocus()
        }

        // 触摸时隐藏键盘
        binding.touchArea.setOnTouchListener { _, _ ->
            // 清除焦点
            binding.contentEt.clearFocus()
            // 隐藏键盘
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(binding.contentEt.windowToken, 0)
            // Returning false leaves the touch unconsumed, so the touched views still receive it
            // after the keyboard is hidden.
            false // 继续分发触摸事件
        }
    }

    /**
     * 初始化标题栏
     */
    private fun setupTitleBar() {
        // 设置左侧返回按钮
        binding.titleBar.apply {
            setLeftListener {
                // Sending the back arrow through onBackPressed applies the same minimum-length
                // check as the system back key.
                onBackPressed()
            }
            // 初始化标题文本
            setTitleText(ProfileEditConfigs.getConfigMap()[pageType]?.title)

            // When the title bar has no right text view, the styling below is skipped.
            getRightTextView()?.let {
                // 设置右侧文本样式
                it.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                it.bg(R.dimen.ios14, R.color.buttonGreen06)
                it.width = it.dimenPx(R.dimen.ios52)
                it.height = it.dimenPx(R.dimen.ios28)
            }
            setRightTextColor(ContextCompat.getColor(this@ProfileCommonEditActivity, R.color.textWhite))
            // 设置右侧文本
            setRightText(R.string.save) {
                // 保存编辑内容
                onExitEdit()
            }
            // 更新保存按钮状态
            updateSaveButton()
        }
    }

    /**
     * 内容是否有变化
     */
    private fun hasContentChanged(): Boolean = !TextUtils.equals(editedContent, originalContent)

    /**
     * 更新保存按钮状态
     */
    internal fun updateSaveButton() {
        // 是否有未保存的修改
        val hasEdited = hasContentChanged()
        // 更新按钮状态
        if (hasEdited) {
            // Save is enabled only when TextUtils.equals finds a difference; for example, an
            // original "abc" and an edited "abc" leave it disabled, and two empty strings also
            // count as equal.
            binding.titleBar.enableRightText()
        } else {
            binding.titleBar.disableRightText()
        }
    }

    /**
     * 更新当前输入文本计数
     */
    internal fun updateCounter() {
        // 当前字数
        val currentLen = binding.contentEt.length()
        // 计数文本
        val counterText = when {
            // With minLength 10, 4 characters shows "4/10" in red, while 50 characters shows
            // "50/2000" and, through the second when, in grey.
            currentLen < minLength -> "$currentLen/$minLength"
            currentLen > 2000 -> "$currentLen/2000"
            else -> "$currentLen/2000"
        }
        // 更新计数文本
        binding.countTv.text = counterText
        // 计数文本颜色
        val textColorRes = when {
            // Red marks a count below minLength or above 2000; any count in between gets the
            // neutral grey.
            currentLen < minLength -> R.color.color_E65656
            currentLen > 2000 -> R.color.color_E65656
            else -> R.color.color_CECECE
        }
        // 更新计数文本颜色
        binding.countTv.setTextColor(ContextCompat.getColor(this, textColorRes))
    }

    /**
     * 初始化监听器
     */
    private fun initListener() {
        // 内容输入框监听器
        binding.contentEt.addTextChangedListener(ContentTextWatcher(this))
    }

    /**
     * 对编辑的内容进行校验
     * 或者判断是否退出当前页面
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // 校验当前内容是否过短
        if (binding.contentEt.length() < minLength) {
            // Returning without calling super or finish keeps the screen open while the text is
            // too short, so back appears to do nothing.
            return
        }
        // 获取当前编辑内容
        editedContent = binding.contentEt.text.toString()
        // The result carries the text read from the field at this moment, not the value held
        // before it.
        val intent = Intent().apply {
            putExtra("profile_edited_content", editedContent)
        }
        // 设置返回结果
        setResult(Activity.RESULT_OK, intent)
        // 结束当前页面
        finish()
    }

    /**
     * 处理页面退出时的保存校验
     * 检查输入内容是否合法，并保存编辑结果
     */
    private fun onExitEdit() {
        val currentText = binding.contentEt.text.toString()
        // 校验当前内容是否过短
        if (currentText.length < minLength) {
            // Text that is too short leaves the page open and sets no result.
            return
        }
        // 更新编辑内容
        editedContent = currentText
        // 设置返回结果
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("profile_edited_content", editedContent)
        })
        // 退出页面
        finish()
    }

    override fun onPause() {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The IME is dismissed for the field's window before the base class pauses.
        inputMethodManager.hideSoftInputFromWindow(binding.contentEt.windowToken, 0)
        super.onPause()
    }

    /**
     * The empty body adds no status bar handling for this screen.
     */
    override fun initStatusBar() {
    }
}
