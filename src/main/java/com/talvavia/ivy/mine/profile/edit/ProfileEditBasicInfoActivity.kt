/*
 * Shows an edit screen for the basic profile fields of a UserInfo passed in through the launching
 * intent, drawing each field into a cell that gets a numeric cell type, an editable flag and the
 * untouched copy of the record. onCreate reads the record, deep-copies it, builds the title bar
 * and the cells, then binds view-model observers. Those observers store the last nickname-change
 * time and the hometown state, and redraw only the nickname and hometown cells. EventBus events
 * redraw the same cells and the location cell; registration in onCreate is paired with
 * unregistration in onDestroy. Cancel and back compare the record with its copy and ask the view
 * model before discarding.
 */
package com.talvavia.ivy.mine.profile.edit

import android.app.AlertDialog
import android.os.Bundle

import androidx.activity.viewModels
import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.talvavia.ivy.base.BaseActivity

import app.shared.base.core.account.AccountManager
import lib.core.app.base.config.JobConfig
import app.lib.core.util.ui.ActivityHelper
import lib.core.app.base.model.event.EmoStateEvent
import com.talvavia.ivy.model.user.UserInfo
import lib.core.app.base.data.ValueSource
import lib.core.app.base.util.Autofit
import app.shared.core.common.util.EventBusHelper
import app.shared.base.ui.style.ViewStyler
import app.base.core.util.helper.TimeManager
import lib.core.app.feature.toggle.FeatureToggle
import lib.core.app.mine.profile.edit.event.DataChangeEvent
import lib.core.app.mine.profile.edit.viewmodel.ProfileEditBasicInfoViewModel
import lib.core.app.ui.R
import lib.core.app.ui.databinding.ActivityProfileEditBasicInfoBinding

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * ARouter opens this screen by this path string.
 */
@Route(path = "/module_mine/profile_edit_basic_info")
class ProfileEditBasicInfoActivity : BaseActivity() {

    private lateinit var mBinding: ActivityProfileEditBasicInfoBinding
    private val viewModel: ProfileEditBasicInfoViewModel by viewModels()
    /**
     * The record the cells display; it stays null when the intent carries no such extra.
     */
    private var userInfo: UserInfo? = null
    /**
     * Deep copy taken at entry, so the equality check in isHasChanged compares against a separate
     * object rather than the same reference.
     */
    private var originalInfo: UserInfo? = null
    private var changedFields = mutableMapOf<String, Any>()  // 记录修改的字段
    /**
     * Holds the last value from observeHometownState. It is -1 until the first callback.
     */
    private var hometownState: Int = -1
    /**
     * canChangeNickname multiplies this by 1000 before comparing with server time, and the -1
     * default keeps the nickname locked until the observer reports a value.
     */
    private var lastNameChangeTime: Long = -1 // 上次修改名字的时间戳(秒)，默认 -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityProfileEditBasicInfoBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        // If the extra is missing, initView configures no cells and isHasChanged returns false, so
        // back leaves at once.
        userInfo = intent.extras?.getParcelable("profile_edited_user_info")
        originalInfo = userInfo?.deepCopy()  // 保存原始数据

        // Cells are first drawn with the default lastNameChangeTime and hometownState. The observers
        // bound afterwards redraw the nickname and hometown cells when real values arrive.
        initTitleBar()
        initView()
        bindListeners()

        // 注册EventBus监听数据变化事件
        EventBusHelper.register(this)
    }

    /**
     * The left button is routed through onCancelClicked so the unsaved-changes check runs, and the
     * right button is turned into the green save button that calls onSaveClicked.
     */
    private fun initTitleBar() {
        // 设置标题
        mBinding.titleBar.setTitleText(getString(R.string.edit_profile))
        // 设置左侧返回按钮点击事件
        mBinding.titleBar.setLeftListener { onCancelClicked() }
        // 设置文字颜色
        mBinding.titleBar.setRightTextColor(ContextCompat.getColor(this, R.color.white))
        // 设置右侧保存按钮背景
        mBinding.titleBar.rightTextView?.let { tv ->
            ViewStyler.setBackground(
                tv,
                ViewStyler.corner(Autofit.getDimen(this, R.dimen.ios4))
                    .fill(ViewStyler.colorOf(ContextCompat.getColor(this, R.color.buttonGreen06)))
            )
        }

        mBinding.titleBar.apply {
            // 设置右侧保存按钮大小
            rightTextView?.width = Autofit.getDimen(this@ProfileEditBasicInfoActivity, R.dimen.ios50)
            rightTextView?.height = Autofit.getDimen(this@ProfileEditBasicInfoActivity, R.dimen.ios24)

            // 设置右侧保存按钮文字
            setRightText(R.string.save) { onSaveClicked() }

            // 应用UI配置
            applyConfig()
        }
    }

    /**
     * Every cell gets the original record so it can hold the starting values; cell type numbers
     * and flags are passed as given.
     */
    private fun initView() {
        userInfo?.let { info ->
            // 头像
            mBinding.avatarCell.setCellType(cellType = 11)
                .setEditable(false)
                .setArrowVisible(hasArrow = true)
                .setStartPadding(startPadding = 12)
                .setOriginalInfo(originalUserInfo = originalInfo)
                .setContent(info.getAvatar())

            // 性别
            mBinding.genderCell.setCellType(cellType = 12)
                .setEditable(false)
                .setOriginalInfo(originalUserInfo = originalInfo)
                .setContent(genderText(info.getGender()))

            // 用户名
            mBinding.userNameCell.setCellType(cellType = 13)
                .setEditable(getCurrentUserName().isEmpty()).setOriginalInfo(originalUserInfo = originalInfo).setContent(info.getUserName())

            // 身高
            mBinding.heightCell.setCellType(cellType = 14).setDividerVisible(true).setOriginalInfo(originalUserInfo = originalInfo)
                .setContent(if (info.getHeight() == 0) "" else "${info.getHeight()}cm")

            refreshNicknameCell()  // 昵称
            refreshRegionCell()  // 家乡

            // 学历
            mBinding.educationCell.setCellType(cellType = 9)
                .setEditable(true)
                .setOriginalInfo(originalUserInfo = originalInfo)
                .setContent(info.getEducation())

            // 位置
            refreshLocationCell()

            // 星座
            mBinding.constellationCell.setCellType(cellType = 19)
                .setDividerVisible(true)
                .setOriginalInfo(originalUserInfo = originalInfo)
                .setContent(info.getConstellation())

            // 生日
            mBinding.birthdayCell.setCellType(cellType = 16)
                .setDividerVisible(true)
                .setStartPadding(startPadding = 32)
                .setEditable(FeatureToggle.isEnabled())
                .setArrowVisible(hasArrow = !FeatureToggle.isEnabled())
                .setOriginalInfo(originalUserInfo = originalInfo)
                .setContent(info.getBirthday())

            // 工作
            mBinding.jobCell.setCellType(cellType = 17)
                .setEditable(!FeatureToggle.isEnabled())
                .setDividerVisible(false)
                .setOriginalInfo(originalUserInfo = originalInfo)
                .setContent(JobConfig.getJobMap()[info.getJobId()] ?: "")

            // 关于我
            mBinding.aboutMeCell.setCellType(cellType = 8)
                .setDividerVisible(true)
                .setOriginalInfo(originalUserInfo = originalInfo)
                .setContent(info.getAboutMe())

            // 签名
            mBinding.signatureCell.setCellType(cellType = 7)
                .setDividerVisible(true)
                .setOriginalInfo(originalUserInfo = originalInfo)
                .setContent(info.getSignature())

            // 爱好
            mBinding.hobbyCell.setCellType(cellType = 5)
                .setStartPadding(startPadding = 25)
                .setEditable(false)
                .setArrowVisible(hasArrow = true)
                .setDividerVisible(false)
                .setOriginalInfo(originalUserInfo = originalInfo)
                .setContent(info.getHobby())
        }
        ActivityHelper.observe(this) { }
        mBinding.actionView.setOnClickListener { }
    }

    /**
     * 昵称是否可修改
     */
    private fun canChangeNickname(): Boolean {
        // -1 means no change time has arrived yet.
        if (lastNameChangeTime == -1L) return false
        val sevenDaysMs = 7 * 24 * 60 * 60 * 1000L
        // The window is 604,800,000 ms. A last change at 1,000,000 s becomes 1,000,000,000 ms, so
        // the nickname unlocks once server time reaches 1,604,800,000 ms; an equal value passes
        // because the test is >=.
        return TimeManager.getServerTime() - lastNameChangeTime * 1000 >= sevenDaysMs
    }

    /**
     * 判断家乡单元格是否可编辑
     */
    private fun isHometownEditable(): Boolean {
        // A missing or zero hometown code is editable straight away. A set code stays locked until
        // the observer reports state 0, because hometownState starts at -1.
        val hometownCode = userInfo?.getHometownCode()
        return hometownCode == null || hometownCode == 0 || hometownState == 0
    }

    /**
     * 刷新昵称单元格
     */
    private fun refreshNicknameCell() {
        userInfo?.let { info ->
            mBinding.nicknameCell.setCellType(cellType = 15)
                .setDividerVisible(true)
                .setEditable(canChangeNickname())
                .setOriginalInfo(originalUserInfo = originalInfo)
                .setContent(info.getNickname())
        }
    }

    /**
     * 刷新家乡单元格
     */
    private fun refreshRegionCell() {
        userInfo?.let { info ->
            mBinding.hometownCell.setCellType(cellType = 10)
                .setEditable(isHometownEditable())
                .setOriginalInfo(originalUserInfo = originalInfo)
                .setDividerVisible(true)
                .setContent(info.getHometown())
        }
    }

    /**
     * 获取当前账号的用户名
     */
    private fun getCurrentUserName(): String {
        // Returns an empty string when the account data or its user name is null.
        return (AccountManager.getInstance().getAccountData().getValue()?.getUserName())?.let {
            return it
        } ?: ""

    }

    private fun bindListeners() {
        // Stores the time before redrawing, since refreshNicknameCell reads it through
        // canChangeNickname.
        viewModel.observeNameModifyTime { time ->
            lastNameChangeTime = time
            refreshNicknameCell()
        }

        // The state is stored first for the same reason, because isHometownEditable reads it.
        viewModel.observeHometownState { state ->
            hometownState = state
            refreshRegionCell()
        }
    }

    private fun refreshLocationCell(locationText: String? = null) {
        // Content is chosen in this order: the argument, then the name of the stored user
        // location, then the placeholder text.
        val displayText =
            locationText ?: ValueSource.getInstance().getUserData().getLocation()?.getName() ?: "正在寻觅"  // 默认"正在寻觅"
        mBinding.locationCell.setCellType(cellType = 18)
            .setEditable(true)
            .setOriginalInfo(originalUserInfo = originalInfo)
            .setDividerVisible(true)
            .setContent(displayText)
    }

    /**
     * Saving is left to the view model; the screen stays open afterwards.
     */
    private fun onSaveClicked() {
        // 调用 ViewModel 提交修改
        viewModel.submit()
    }

    private fun onCancelClicked() {
        // OK finishes the screen, and cancel only dismisses the dialog and leaves the edits in
        // place.
        if (isHasChanged()) {
            // 有未保存的修改，弹出确认对话框
            AlertDialog.Builder(this)
                .setMessage("退出后更改内容将不会保存")
                .setPositiveButton(android.R.string.ok) { _, _ -> finish() }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        } else
            finish()
    }

    /**
     * 判断是否有修改过
     */
    private fun isHasChanged(): Boolean {
        // True when the record differs from its entry copy or the view model reports pending
        // changes; false when no record was passed.
        userInfo?.let {
            return it != originalInfo || viewModel.hasChanges()
        } ?: return false
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread, so cell redraws never run on the posting
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onDataChangeEvent(event: DataChangeEvent) {
        refreshNicknameCell()
        refreshRegionCell()
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onEmoStateChange(event: EmoStateEvent) {
        refreshLocationCell()
    }

    override fun onBackPressed() {
        // Back with pending changes goes through the same confirmation dialog as the title bar's
        // left button.
        if (isHasChanged()) {
            onCancelClicked()
        } else
            super.onBackPressed()
    }

    override fun onPageReady() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in onCreate, so a destroyed screen receives no more events.
        EventBusHelper.unregister(this);
    }

    private fun genderText(gender: Int): String {
        return when (gender) {
            // Only 1 maps to 男 (male); 0 and any other value map to 女 (female).
            1 -> "男"
            else -> "女"
        }
    }

}
