/*
 * Builds the profile editing screen: onCreate inflates the binding, then sets up views, listeners
 * and data observers, then offers to restore cached edits and finally checks for a task scroll
 * hint. Pending changes collect in editMap, which starts from the view model and is replaced only
 * when the user accepts a restore. userInfo starts as the user manager's current live-data value
 * and is replaced by its observer or by a restored copy. Three save controls (the bottom bar
 * button, the floating save button and the title bar text) each call submitEdits only when
 * hasUnsavedChanges returns true.
 */
package com.talvavia.ivy.mine.profile.edit

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView

import androidx.activity.viewModels
import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.security.inner.apk0000.x
import com.talvavia.ivy.base.BaseActivity
import com.talvavia.ivy.business.widget.dialog.HintDialog
import com.talvavia.ivy.common.utils.json.ObjectTypeAdapterRewrite

import app.shared.core.common.manager.SettingManager
import app.shared.core.common.manager.StateManager
import app.shared.core.common.model.profile.ProfileData
import app.shared.core.common.model.user.UserExtra
import com.talvavia.ivy.model.user.UserInfo
import app.shared.core.common.storage.PrefUtil
import lib.app.core.UserManager
import app.shared.core.common.util.EventBusHelper
import app.shared.core.common.util.getDimenPx
import app.client.core.common.util.gone
import app.client.core.common.util.visible
import app.shared.core.credential.event.SubmitCredentialEvent
import app.shared.core.feature.profile.edit.couple.CoupleState
import app.shared.core.feature.profile.edit.event.ChangeCityEvent
import app.shared.core.feature.profile.edit.event.UpdateUserInfoEvent
import app.client.core.feature.mine.profile.viewmodel.ProfileEditViewModel
import app.shared.core.feature.profile.mbti.MbtiEvent
import app.shared.core.foundation.json.gson.GsonHolder
import app.shared.core.foundation.number.parseIntOrDefault
import app.shared.core.mine.R
import app.shared.core.mine.databinding.ActivityProfileEditBinding
import lib.app.core.user.profile.editor.entity.ScoreEntity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Profile editing screen.
 *
 * Many members hand their work to the protection runtime [x] by a fixed id.
 */
@Route(path = "/module_mine/profile_edit")
class ProfileEditActivity : BaseActivity() {

    /**
     * Assigned first in onCreate; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBinding: ActivityProfileEditBinding

    /**
     * The getter is renamed on the JVM because an explicit getCoupleState() is declared below, and
     * both would otherwise have the same JVM signature. The value is set by the StateManager
     * listener.
     */
    @get:JvmName("coupleStateValue")
    var coupleState: CoupleState? = null

    var coupleViewModel: ScoreEntity? = null

    /**
     * Holds the last vertical offset the scroll listener saw, so the next call can tell the scroll
     * direction.
     */
    var lastScrollY: Int = 0

    var profileData: ProfileData? = null

    /**
     * Taken once when the activity is constructed, so it may be null if the live data has no value
     * yet.
     */
    var userInfo: UserInfo? = UserManager.getInstance().userInfoLiveData().value

    var userExtra: UserExtra? = UserManager.getInstance().userExtraLiveData().value

    /**
     * Created lazily on first access and scoped to this activity.
     */
    val viewModel: ProfileEditViewModel by viewModels()

    /**
     * A LinkedHashMap keeps keys in insertion order.
     */
    var editMap: MutableMap<String, Any> = LinkedHashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityProfileEditBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        window.setBackgroundDrawable(null)
        initView()
        initListener()
        initDataObservers()
        checkUnsavedProfile()
        scheduleTaskHint()
    }

    /**
     * Offers to restore profile edits that were left unsaved earlier.
     */
    fun checkUnsavedProfile() {
        // editMap is reset to the view model's map first and is replaced only if the user picks
        // continue.
        editMap = viewModel.getEditMap()
        val oriUnfinishedModelMap = PrefUtil.getString("UNSAVED_USER_PROFILE_HASH_MAP")
        val unfinishedUserInfoJson = PrefUtil.getString("UNSAVED_USER_PROFILE")
        // -1 means no single-item edit was cached.
        val singleType = PrefUtil.getInt("UNSAVED_USER_PROFILE_SINGLE_EDIT_TYPE", -1)
        val singleModelJson = PrefUtil.getString("UNSAVED_USER_PROFILE_SINGLE_EDIT_CONTENT")

        // Any parse failure gives null instead of an exception.
        val unfinished: UserInfo? = try {
            GsonHolder.getGson().fromJson(unfinishedUserInfoJson, UserInfo::class.java)
        } catch (e: Exception) {
            null
        }

        // A custom adapter is registered for the map type, and the as? cast gives null if the
        // parsed result is not a mutable map.
        val oriUnfinishedModel: MutableMap<String, Any>? = try {
            GsonBuilder().registerTypeAdapter(
                object : TypeToken<Map<String, Any>>() {}.type,
                ObjectTypeAdapterRewrite()
            ).create().fromJson<Any>(
                oriUnfinishedModelMap, object : TypeToken<Map<String, Any>>() {}.type
            ) as? MutableMap<String, Any>
        } catch (e: Exception) {
            null
        }

        // No dialog is shown unless both the map and the user parsed, or a single-item edit is
        // cached. For example, a parsed map with a null user, singleType -1 and empty content
        // returns here.
        if ((oriUnfinishedModel == null || unfinished == null) && singleType == -1 && singleModelJson.isEmpty()) return

        // If the only cached change is a coupled goal equal to the current one, there is nothing
        // to restore.
        if (isOnlyCoupledGoal(oriUnfinishedModel)) return

        // Continue restores the map and user only when both parsed, and reopens the cached single
        // item with highlight on. Give up clears the cache.
        HintDialog(
            title = "温馨提示",
            padding = getDimenPx(this, R.dimen.ios36),
            contentText = "你有尚未完成编辑的资料，是否继续？",
            button1 = "继续",
            button2 = "放弃",
            leftAction = {
                if (oriUnfinishedModel != null && unfinished != null) {
                    editMap = oriUnfinishedModel
                    userInfo = unfinished
                    bindUserInfo(unfinished)
                }
                if (singleType != -1) {
                    refreshEditItem(singleType, true)
                }
            },
            rightAction = { clearUnsavedCache() },
            checkHasBind = true
        ).show(
            supportFragmentManager,
            HintDialog::class.java.name
        )
    }

    /**
     * For example, {"coupled_goal": 2} with a current coupled goal of 2 gives true. The same map
     * with any second key, or a null map, gives false.
     */
    fun isOnlyCoupledGoal(oriUnfinishedModelMap: Map<String, Any>?): Boolean {
        return oriUnfinishedModelMap != null &&
                oriUnfinishedModelMap.size == 1 &&
                oriUnfinishedModelMap.containsKey("coupled_goal") &&
                oriUnfinishedModelMap["coupled_goal"] == userInfo?.getCoupledGoal()
    }

    fun initDataObservers() {
        // Each user the view model delivers is bound to both the info views and the extras views.
        viewModel.setOnUserInfoListener { user ->
            bindUserInfo(user)
            bindUserExtras(user)
        }

        viewModel.setOnLoadingListener { loading ->
            if (loading) {
                showSaveProgress()
            } else {
                hideSaveProgress()
            }
        }

        // A null state is passed on as not bound.
        StateManager.getInstance().addStateListener { state ->
            coupleState = state
            updateCoupleView(state != null, state)
        }
    }

    fun scheduleTaskHint() {
        val extras: Bundle? = intent.extras
        // With no extras the id becomes an empty string, parses to the default 0, and the method
        // returns.
        val profileTaskId: String? = extras?.getString("profile_task_id", "")
        // Only the profile task with id 10210 scrolls the page.
        if (parseIntOrDefault(profileTaskId ?: "", 0) != 10210) return

        // The scroll goes to 10 px above the city item, 500 ms after posting, and only when the
        // user has an unfinished task.
        if (userInfo?.hasUnfinishedTask() == true) {
            mBinding.scrollView.postDelayed({
                mBinding.scrollView.smoothScrollTo(0, mBinding.cityItem.top - 10)
            }, 500L)
        }
    }

    fun initListener() {
        EventBusHelper.register(this)

        // Scrolling down shows the save button and scrolling up hides it. Equal offsets leave it
        // unchanged, and alpha only flips from exactly 0 or exactly 1.
        mBinding.scrollView.setScrollListener { _, y, _, _ ->
            if (y - lastScrollY > 0) {
                if (mBinding.saveButton.alpha == 0f) {
                    mBinding.saveButton.alpha = 1f
                }
            } else if (y - lastScrollY < 0) {
                if (mBinding.saveButton.alpha == 1f) {
                    mBinding.saveButton.alpha = 0f
                }
            }
            lastScrollY = y
        }

        // Each tip shows the tip view with the new text; nothing here hides it again.
        viewModel.getTipLiveData().observe(this) {
            mBinding.tipView.visible()
            mBinding.tipView.text = it
        }

        // A change in verify state rebinds the extras from the current user and is skipped while
        // userInfo is null.
        viewModel.getVerifyStateLiveData().observe(this) {
            userInfo?.let { user -> bindUserExtras(user) }
        }

        mBinding.bottomBar.getTitleRightButton().setOnClickListener {
            if (hasUnsavedChanges()) {
                submitEdits()
            }
        }

        mBinding.saveButton.setOnClickListener {
            if (hasUnsavedChanges()) {
                submitEdits()
            }
        }

        mBinding.photoWallItem.setOnClickListener {
            showPhotoWall()
        }

        mBinding.birthdayItem.setOnClickListener {
            showDatePicker()
        }

        mBinding.cityItem.setOnClickListener {
            showCityPicker()
        }

        mBinding.genderItem.setOnClickListener {
            showGenderPicker()
        }

        mBinding.emailItem.setOnClickListener {
            showSetAccount()
        }

        mBinding.authItem.setClickListener {
            showVerifyPage()
        }

        // A null user is stored but nothing is bound.
        UserManager.getInstance().userInfoLiveData().observe(this) { user ->
            userInfo = user
            user?.let { bindUserInfo(it) }
        }
    }

    fun initView() {
        val currentUser = UserManager.getInstance().userInfoLiveData().value
        val auditStatus: Int? = currentUser?.getAuditStatus()
        // The suffix "(审核中)" is added only for audit status 1 or 4 while the review tip setting is
        // on.
        val auditSuffix = if ((auditStatus == 1 || auditStatus == 4) &&
            SettingManager.getInstance().isReviewTipEnabled()
        ) "(审核中)" else ""

        mBinding.titleBar.setTitleText("${UserManager.getInstance().userInfoLiveData().value?.getNickname()}$auditSuffix")
        // MIDDLE keeps both ends of the title, so the suffix stays visible in a long title.
        mBinding.titleBar.getTitleTv()?.ellipsize = if (auditSuffix.isEmpty()) {
            TextUtils.TruncateAt.END
        } else {
            TextUtils.TruncateAt.MIDDLE
        }
        mBinding.titleBar.setLeftListener {
            showLeaveConfirm()
        }

        mBinding.titleBar.getRightTextView()?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        mBinding.titleBar.setRightTextColor(ContextCompat.getColor(this, R.color.textGreen06))
        // The save text gets its style and click action, then is hidden at once; it acts only
        // after something shows it again.
        mBinding.titleBar.setRightText(R.string.save) {
            if (hasUnsavedChanges()) {
                submitEdits()
            }
        }
        mBinding.titleBar.hideRightText()

        val user = userInfo
        // The verify item is hidden only when the user is known and verify is disabled. A null
        // user leaves it visible.
        if (user != null && !user.isVerifyEnabled()) {
            mBinding.verifyItem.gone()
        } else {
            mBinding.verifyItem.visible()
        }
    }

    fun updateCoupleView(hasBind: Boolean, state: CoupleState?) {
        // Called from the StateManager listener with hasBind true whenever the state is non-null.
        x.v(33555507, this, hasBind, state)
    }

    fun showLeaveConfirm() {
        x.v(33555508, this)
    }

    fun onBackRequested() {
        x.v(33555509, this)
    }

    fun cacheUnsavedEdits() {
        x.v(33555510, this)
    }

    fun clearUnsavedCache() {
        // Called when the user picks give up in the restore dialog.
        x.v(33555511, this)
    }

    fun submitEdits() {
        // Reached from the three save controls, and only after hasUnsavedChanges returns true.
        x.v(33555512, this)
    }

    fun bindUserInfo(user: UserInfo) {
        // Called from the restore dialog, the view model's user listener and the user live-data
        // observer, so it can run more than once for the same screen.
        x.v(33555513, this, user)
    }

    fun bindUserExtras(user: UserInfo) {
        x.v(33555514, this, user)
    }

    fun cacheEditMap(map: HashMap<*, *>) {
        x.v(33555515, this, map)
    }

    fun showVerifyPage() {
        x.v(33555516, this)
    }

    fun showPhotoWall() {
        x.v(33555517, this)
    }

    fun restoreEditMap(map: HashMap<*, *>) {
        x.v(33555518, this, map)
    }

    fun showDatePicker() {
        x.v(33555519, this)
    }

    fun updateEditField(key: String, value: String) {
        x.v(33555520, this, key, value)
    }

    fun showSaveProgress() {
        // Paired with hideSaveProgress through the view model's loading listener.
        x.v(33555521, this)
    }

    fun submitEditMap(map: HashMap<*, *>) {
        x.v(33555522, this, map)
    }

    fun hasUnsavedChanges(): Boolean {
        // Its result is the only gate between each save control and submitEdits.
        return x.z(33555523, this)
    }

    fun bindTextField(index: Int, bindView: TextView, value: String?) {
        x.v(33555524, this, index, bindView, value)
    }

    fun getCoupleState(): CoupleState? {
        // The explicit getter that the JvmName on coupleState makes room for.
        return x.l(33555525, this) as CoupleState?
    }

    fun hideSaveProgress() {
        x.v(33555526, this)
    }

    fun getLabelAt(index: Int): String {
        return x.l(33555527, this, index) as String
    }

    fun refreshEditItem(type: Int, highlight: Boolean) {
        // The restore dialog calls this with the cached single edit type and highlight set to
        // true.
        x.v(33555528, this, type, highlight)
    }

    fun updateSaveBubble(visible: Boolean) {
        x.v(33555529, this, visible)
    }

    fun getStringAt(index: Int): String {
        return x.l(33555530, this, index) as String
    }

    fun getCurrentIndex(): Int {
        return x.i(33555531, this)
    }

    fun showGenderPicker() {
        x.v(33555532, this)
    }

    fun showCityPicker() {
        x.v(33555533, this)
    }

    fun handleDialogAction(singleType: Int, singleModelJson: String, editKey: String) {
        x.v(33555534, this, singleType, singleModelJson, editKey)
    }

    fun showSetAccount() {
        x.v(33555535, this)
    }

    fun refreshTitle() {
        x.v(33555536, this)
    }

    /**
     * MAIN_ORDERED delivers on the main thread in posting order without blocking the poster;
     * events arrive only after initListener registers this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun handleMbtiEvent(event: MbtiEvent) {
        x.v(33555537, this, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        x.v(33555538, this, requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        x.v(33555539, this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onChangeCityEvent(event: ChangeCityEvent) {
        x.v(33555540, this, event)
    }

    override fun onDestroy() {
        x.v(33555541, this)
    }

    override fun onPause() {
        x.v(33555542, this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onSubmitCredentialEvent(event: SubmitCredentialEvent) {
        x.v(33555543, this, event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onUpdateUserInfo(event: UpdateUserInfoEvent) {
        x.v(33555544, this, event)
    }

    override fun onFirstShow() {
        x.v(33555545, this)
    }
}
