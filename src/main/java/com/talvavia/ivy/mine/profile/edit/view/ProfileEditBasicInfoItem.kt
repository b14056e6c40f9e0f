/*
 * A profile-edit header view that shows the user's nickname, gender icon, age/height/horoscope
 * line and info tags, plus a list of pick rows for fields the user has not filled in. bindProfile
 * renders everything from a UserInfo, and refreshChooseSection decides whether the tag container
 * and the pick rows appear. When a picker or city dialog returns, the choice goes through
 * updateField, updateFieldByIndex or updateStringField. These write it into the UserInfo held by
 * the activity-scoped ProfileEditViewModel, record the change, redraw the tags and remove the
 * matching pick row by its tag string. If the context is not a FragmentActivity, viewModel stays
 * null, the field writes and records are skipped, and the pickers return without opening.
 */
package com.talvavia.ivy.mine.profile.edit.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.client.core.common.config.AnnualSalaryConfig
import com.talvavia.ivy.model.user.UserInfo
import app.client.core.common.data.event.EmoStateChangeEvent
import shared.app.module.common.manager.ConfigManager
import lib.app.core.UserManager
import app.client.core.common.util.EventBusUtil
import app.client.core.common.util.dpToPx
import app.client.core.common.util.gone
import app.client.core.common.util.visible
import app.client.core.feature.mine.profile.helper.ProfileInfoHelper
import app.client.core.feature.mine.profile.helper.TitleButtonHelper
import app.client.core.feature.mine.profile.style.ButtonStyle
import app.client.core.feature.mine.profile.viewmodel.ProfileEditViewModel
import app.client.core.foundation.time.DateUtil
import app.client.core.res.R
import app.client.core.res.databinding.ItemProfileEditBasicInfoViewBinding
import com.talvavia.ivy.business.widget.dialog.ChooseCityDialog
import com.talvavia.ivy.user.view.UserDetailLabelView
import java.util.Calendar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Profile-edit header view: nickname, gender icon, an age/height/horoscope line, info tags, and a
 * row to pick each still-unfilled field. It subscribes to EventBus while it is attached.
 */
class ProfileEditBasicInfoItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned once in init from the inflated layout, so it is set before any other member runs.
     */
    lateinit var binding: ItemProfileEditBasicInfoViewBinding
    /**
     * Stays null unless the context is a FragmentActivity; every read or write of the edited user
     * goes through it with safe calls.
     */
    var viewModel: ProfileEditViewModel? = null

    init {
        binding = ItemProfileEditBasicInfoViewBinding.bind(
                inflate(
                        context,
                        R.layout.item_profile_edit_basic_info_view,
                        this
                )
        )
        // 尝试获取ViewModel
        (context as? FragmentActivity)?.let {
            // Scoped to the activity, so other views and fragments of the same activity that ask
            // for ProfileEditViewModel get this same instance and the same user.
            viewModel = ViewModelProvider(it).get(ProfileEditViewModel::class.java)
        }
    }

    /**
     * Shared by every hometown dialog; province and city each go through updateStringField, which
     * rebuilds the choose section, and then the divider is recomputed from the view model's user.
     */
    val cityDialogCallback = object : ChooseCityDialog.OnCityChosenListener {
        override fun onCityChosen(province: String, city: String) {
            updateStringField("province", province)
            updateStringField("city", city)
            updateChooseDivider(viewModel?.getUserInfo())
        }

        // A dismissal without a choice still recomputes the divider from the current user.
        override fun onDismiss() {
            updateChooseDivider(viewModel?.getUserInfo())
        }
    }

    fun bindProfile(userInfo: UserInfo?) {
        (context as? FragmentActivity)?.let {
            viewModel = ViewModelProvider(it).get(ProfileEditViewModel::class.java)
        }
        // The rendering runs in a later main-thread message, so the views are not yet updated when
        // bindProfile returns.
        binding.root.post {
            binding.nicknameTv.text = userInfo?.nickname ?: ""


            // 设置性别图标
            when (userInfo?.gender) {
                // Gender 1 uses the male icon, 2 the female icon; null or any other value hides
                // the icon.
                1 -> {
                    binding.genderIv.apply {
                        setImageResource(R.drawable.icon_moment_male)
                        visible()
                    }
                }
                2 -> {
                    binding.genderIv.apply {
                        setImageResource(R.drawable.icon_moment_female)
                        visible()
                    }
                }
                else -> {
                    binding.genderIv.gone() // 设置为Gone
                }
            }
            // The age line, title button and choose section are also built inside the posted
            // block, in this order.
            bindAgeAndHeight(userInfo)
            val titleRightButton = binding.titleBar.titleRightButton
            val editText = context.getString(R.string.edit)
            val doneStyle = ButtonStyle.done
            TitleButtonHelper.setButtonStyle(
                    titleRightButton,
                    0,
                    editText,
                    TitleButtonHelper.getTextColor(doneStyle),
                    backgroundRes = TitleButtonHelper.getBackground(doneStyle)
            )
            // Tags and pick rows are rebuilt from this same userInfo rather than from the view
            // model.
            refreshChooseSection(userInfo)
        }
    }

    /**
     * Delivered on the main thread only while the view is attached; the new emotion text replaces
     * only the emotion part of the tags, and the other fields come from the view model's user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onEmoStateChange(event: EmoStateChangeEvent) {
        bindInfoTags(viewModel?.getUserInfo(), event.emoState)
    }

    fun bindAgeAndHeight(userInfo: UserInfo?) {
        val basicInfoLayout = binding.ageAndHeight

        // The line is hidden only when the user has no age, height or horoscope; a null user still
        // shows it.
        if (shouldShowAgeHeight(userInfo)) {
            basicInfoLayout.visible()

            // Each segment is added only when it has a value, and " · " goes between segments; for
            // example age set, height 0 and a horoscope give the age text, then " · ", then the
            // horoscope.
            var ageAndHeight = if (userInfo == null || userInfo.age != 0) {
                context.getString(R.string.age, userInfo?.age)
            } else ""

            if (userInfo == null || userInfo.height != 0) {
                if (ageAndHeight.isNotEmpty()) ageAndHeight += " · "
                ageAndHeight += context.getString(R.string.height, userInfo?.height)
            }

            if (!userInfo?.horoscope.isNullOrEmpty()) {
                if (ageAndHeight.isNotEmpty()) ageAndHeight += " · "
                ageAndHeight += userInfo?.horoscope ?: ""
            }

            basicInfoLayout.setLabelText(ageAndHeight)
        } else {
            basicInfoLayout.gone()
        }
    }
    /**
     * Clears and rebuilds up to four rows; each row's tag matches the key that updateField later
     * uses to remove it.
     */
    fun addChooseItems(userInfo: UserInfo?) {
        binding.chooseLayout.removeAllViews()

        // Also true for a null user, as is the hometown check below; the marriage and goal rows
        // need a non-null user.
        if (userInfo?.annualSalary.isNullOrEmpty()) {
        val chooseSalaryItem = ProfileChooseBasicInfoItem(context).apply {
            setTitleText("年薪")
            setContentTips("请选择年薪")
            setOnClickListener { showAnnualSalaryPicker() }
            tag = "annual_salary"
        }
        binding.chooseLayout.addView(chooseSalaryItem)
    }

    // 家乡（如果没有家乡信息才显示
    if (userInfo?.hometownProvince.isNullOrEmpty() && userInfo?.hometownCity.isNullOrEmpty()) {
        val chooseHometownItem = ProfileChooseBasicInfoItem(context).apply {
            setTitleText("家乡")
            setContentTips("提升匹配精准度")
            setOnClickListener { showHometownDialog() }
            tag = "hometown_province"
        }
        binding.chooseLayout.addView(chooseHometownItem)
    }

    // 婚姻状况（未填写时才显示）
    if (userInfo?.marriageStatus == 0) {
        val chooseMarriageItem = ProfileChooseBasicInfoItem(context).apply {
            setTitleText("婚姻状况")
            setContentTips("请如实选择婚姻状况")
            setOnClickListener { showMarriageStatusPicker() }
            tag = "marriage_status"
        }
        binding.chooseLayout.addView(chooseMarriageItem)
    }

    // 脱单目标（如果没有目标才显示）
    if (userInfo != null && userInfo.coupledGoal <= 0) {
        val chooseGoalItem = ProfileChooseBasicInfoItem(context).apply {
            setTitleText("脱单目标")
            setContentTips("匹配更精准，仅自己可见")
            setOnClickListener { showCoupledGoalPicker() }
            tag = "coupled_goal"
        }
        binding.chooseLayout.addView(chooseGoalItem)
    }
}



    //年薪点击
    fun showAnnualSalaryPicker() {
        // Returns without showing anything when the context is not a FragmentActivity; the other
        // pickers do the same.
        val activity = context as? FragmentActivity ?: return
        // The picked value is stored as a string through updateField.
        ProfileInfoHelper.showAnnualSalaryPicker(activity) { annualSalary ->

            updateField("annual_salary", annualSalary)
        }
    }

    //籍贯点击
    fun showHometownDialog() {
        val activity = context as? FragmentActivity ?: return
        // A new dialog is created on each tap, with its title passed in the arguments Bundle.
        ChooseCityDialog().apply {
            val bundle = Bundle().apply {
                putParcelable(
                        "choose_city_dialog_params",
                        ChooseCityDialog.Params(title = "选择你的家乡")
                )
            }
            arguments = bundle
            setOnCityChosenListener(cityDialogCallback)

            // The dialog's class name serves as the tag it is shown under.
            showDialog(activity, ChooseCityDialog::class.java.name)
        }
    }

    //婚姻状况点击
    fun showMarriageStatusPicker() {
        val activity = context as? FragmentActivity ?: return
        // updateField casts the picked value to Int, so the helper must deliver an Int here and
        // for the coupled-goal picker.
        ProfileInfoHelper.showMarriageStatusPicker(activity) { marriageStatus ->
            updateField("marriage_status", marriageStatus)
        }
    }

  //脱单目标点击
    fun showCoupledGoalPicker() {
        val activity = context as? FragmentActivity ?: return
        ProfileInfoHelper.showCoupledGoalPicker(activity) { coupledGoal ->
            updateField("coupled_goal", coupledGoal)
        }
    }


  /**
   * Rebuilds the tag container from scratch and always makes it visible, without checking
   * shouldShowTagLayout; the labels appear in a fixed order: residence, profession, emotion,
   * hometown, goal.
   */
  fun bindInfoTags(userInfo: UserInfo?, emoState: String? = null) {
      // 清除旧标签并设置容器可见性
      binding.tagLayout.removeAllViews()
      binding.tagLayout.visible()
      updateChooseDivider(userInfo)

      // Each label takes the full width and a fixed height of 28dp.
      val tagHeight = dpToPx(28f)
      val params = LinearLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              tagHeight
      )

      // 居住地信息
      UserDetailLabelView(context).apply {
          setLabelIcon(R.drawable.icon_base_info_locate)
          setLabelText("现居${userInfo?.residence}")
          binding.tagLayout.addView(this, params)
          gravity = Gravity.CENTER_VERTICAL
      }

      // 职业信息
      UserDetailLabelView(context).apply {
          setLabelIcon(R.drawable.icon_base_info_profession)
          val profession = userInfo?.profession ?: ""
          // The salary is added only when annualSalary is not exactly empty; a null salary takes
          // the else branch and formats an empty string.
          if (userInfo?.annualSalary?.isEmpty() == true) {
              setLabelText(profession)
          } else {
              val salary = userInfo?.annualSalary ?: ""
              setLabelText("$profession ${ProfileInfoHelper.formatAnnualSalary(salary)}")
          }
          binding.tagLayout.addView(this, params)
          gravity = Gravity.CENTER_VERTICAL
      }

      // 情绪状态
      val emotionalState = emoState ?: (emotionStatusText ?: "正在寻觅")

      // 婚姻状况与情绪状态
      UserDetailLabelView(context).apply {
          setLabelIcon(R.drawable.icon_base_info_emotional_state)
          // The emotion text comes from the event argument if present, then the UserStore's
          // emotion status, then the fixed fallback. Marriage status 0 shows the emotion alone,
          // and any other status or a null user puts marriageStatusText and " · " in front.
          if (userInfo != null && userInfo.marriageStatus == 0) {
              setLabelText(emotionalState)
          } else {
              val marriageStatusText = userInfo?.marriageStatusText ?: ""
              setLabelText("$marriageStatusText · $emotionalState")
          }
          binding.tagLayout.addView(this, params)
          gravity = Gravity.CENTER_VERTICAL
      }
      // Comes after the emotion label and before the goal label.
      addHometownLabel(userInfo, params)
      // 脱单目标
      if ((userInfo?.coupledGoal ?: 0) > 0) {
          // Added only when coupledGoal is above 0; a null user counts as 0.
          UserDetailLabelView(context).apply {
              setLabelIcon(R.drawable.icon_base_info_copuled_goal)
              setLabelText("脱单目标：${userInfo?.coupledGoalText}（仅自己可见）")
              binding.tagLayout.addView(this, params)
              gravity = Gravity.CENTER_VERTICAL
          }
      }
    }
    fun addHometownLabel(userInfo: UserInfo?, params: LinearLayout.LayoutParams) {
        // Adds nothing when the hometown text is null or empty.
        if (userInfo?.getHometownText().isNullOrEmpty()) return

        UserDetailLabelView(context).apply {
            setLabelIcon(R.drawable.icon_base_info_hometown)
            setLabelText("${userInfo?.getHometownName("")}人")
            binding.tagLayout.addView(this, params)
            gravity = Gravity.CENTER_VERTICAL
        }
    }

    /**
     * Read from the UserManager singleton on each access, not cached.
     */
    private val emotionStatusText: String?
        get() {
            return UserManager.getInstance().getUserStore().getEmotionStatus()?.text
        }

    /**
     * The tag names both the UserInfo field and the pick row. An unknown tag changes no field, but
     * the user is still pushed and the tags are still redrawn. The row is removed last, after
     * bindInfoTags has recomputed the divider from the updated user.
     */
    fun updateField(tag: String, value: Any) {
        val userInfo = viewModel?.getUserInfo()
        when (tag) {
            "annual_salary" -> {
                userInfo?.annualSalary = value.toString()
                viewModel?.recordChange(tag, value)
            }
            "coupled_goal" -> {
                // A value that is not an Int throws ClassCastException here and in the marriage
                // branch.
                userInfo?.coupledGoal = value as Int
                viewModel?.recordChange(tag, value)
            }
            "marriage_status" -> {
                userInfo?.marriageStatus = value as Int
                viewModel?.recordChange(tag, value)
            }
            "profession" -> {
                userInfo?.profession = value.toString()
                viewModel?.recordChange(tag, value)
            }
        }

        viewModel?.updateUserInfo(userInfo)
        bindInfoTags(userInfo)

        removeItemByTag(tag)
    }

    // 按选项下标更新字段
    fun updateFieldByIndex(key: String, index: Int) {
        // For profession and salary, the index selects an entry from the config lists; marriage
        // status and goal store the index itself, so index 2 stores 2. The index must be within
        // bounds for the salary list, and for the profession list when it is not null.
        val userInfo = viewModel?.getUserInfo()
        when (key) {
            "profession" -> {
                // A null profession list stores an empty profession.
                userInfo?.profession = ConfigManager.getInstance().getProfessionList()?.get(index) ?: ""
                userInfo?.profession?.let { profession ->
                    viewModel?.recordChange(key, profession)
                }
            }
            "annual_salary" -> {
                userInfo?.annualSalary = AnnualSalaryConfig.getSalaryList()[index]
                viewModel?.recordChange(key, AnnualSalaryConfig.getSalaryList()[index])
            }
            "marriage_status" -> {
                userInfo?.marriageStatus = index
                viewModel?.recordChange(key, index)
            }
            "coupled_goal" -> {
                userInfo?.coupledGoal = index
                viewModel?.recordChange(key, index)
            }
        }

        viewModel?.updateUserInfo(userInfo)
        bindInfoTags(userInfo)

        removeItemByTag(key)
    }

    fun removeItemByTag(tag: String) {
        // Only the first child with an equal tag is removed; nothing happens if none matches.
        findItemByTag(tag)?.also { item ->
            binding.chooseLayout.removeView(item)
        }
    }

    fun findItemByTag(tag: String): View? {
        for (i in 0 until binding.chooseLayout.childCount) {
            val child = binding.chooseLayout.getChildAt(i)
            // Kotlin == compares the tags with equals, so any tag equal to the string matches.
            if (child.tag == tag) return child
        }
        return null
    }

    /**
     * A null user returns true, and so does any nonzero age, nonzero height or non-empty
     * horoscope.
     */
    fun shouldShowAgeHeight(userInfo: UserInfo?) =
            userInfo == null ||
                    userInfo.age != 0 ||
                    userInfo.height != 0 ||
                    userInfo.horoscope.isNotEmpty()

    /**
     * Both sections are decided from this userInfo; the pick rows are rebuilt each time the choose
     * section is shown.
     */
    fun refreshChooseSection(userInfo: UserInfo?) {
        // 设置标签容器可见性
        if (shouldShowTagLayout(userInfo)) {
            bindInfoTags(userInfo)
        } else {
            binding.tagLayout.gone()
        }

        if (shouldShowChooseSection(userInfo)) {
            binding.chooseDivider.visible()
            binding.chooseLayout.visible()
            addChooseItems(userInfo)
        } else {
            binding.chooseDivider.gone()
            binding.chooseLayout.gone()
        }

    }

    /**
     * A null user skips all three checks and returns true. With profession and salary both empty,
     * marriage 0 and goal 0 give false, and goal 3 gives true.
     */
    fun shouldShowTagLayout(userInfo: UserInfo?): Boolean {
        // 如果有职业信息
        if (userInfo?.profession?.isNotEmpty() == true) return true

        // 如果有年薪
        if (userInfo?.annualSalary?.isNotEmpty() == true) return true

        // 婚姻状况与脱单目标均未填写时不显示
        if (userInfo != null && userInfo.marriageStatus == 0 &&
                userInfo.coupledGoal <= 0) {
            return false
        }

        return true
    }
    /**
     * Only the divider is toggled here; chooseLayout keeps its visibility until
     * refreshChooseSection runs.
     */
    fun updateChooseDivider(userInfo: UserInfo?) {
        if (shouldShowChooseSection(userInfo)) {
            binding.chooseDivider.visible()
        } else {
            binding.chooseDivider.gone()
        }
    }

    /**
     * A null user gives false, because annualSalary?.isEmpty() is then null; the hometown check
     * uses isHometownEmpty, while addChooseItems checks the province and city strings.
     */
    fun shouldShowChooseSection(userInfo: UserInfo?) =
            userInfo?.annualSalary?.isEmpty() == true ||
                    (userInfo != null && userInfo.marriageStatus == 0) ||
                    (userInfo != null && userInfo.coupledGoal <= 0) ||
                    (userInfo != null && userInfo.isHometownEmpty)

    /**
     * Only the names below act. city and province store and record the hometown pick, then the
     * section is rebuilt from the view model's user.
     */
    fun updateStringField(name: String, value: String) {
        when (name) {
            "birthday" -> {
                // The age is the difference in years, minus one if the birthday has not yet come
                // this year; for example, birth month 8 day 20 and today month 8 day 19 take one
                // year off.
                val year = DateUtil.getYear(value)
                val month = DateUtil.getMonth(value)
                val day = DateUtil.getDay(value)

                val calendar = Calendar.getInstance()
                val currentYear = calendar.get(Calendar.YEAR)
                // The +1 turns Calendar's zero-based month into 1–12 for the comparison with the
                // birth month.
                val currentMonth = calendar.get(Calendar.MONTH) + 1
                val currentDay = calendar.get(Calendar.DAY_OF_MONTH)

                var age = currentYear - year
                if (currentMonth < month || (currentMonth == month && currentDay < day)) {
                    age--
                }

                val horoscope = ProfileInfoHelper.getHoroscope(month, day)

                val userInfo = viewModel?.getUserInfo()
                userInfo?.birthday = value
                userInfo?.age = age
                userInfo?.horoscope = horoscope
                // The user is pushed before the three records, and the line is then redrawn from a
                // fresh read of the view model.
                viewModel?.updateUserInfo(userInfo)


                viewModel?.recordChange("birthday", value)
                viewModel?.recordChange("age", age)
                viewModel?.recordChange("horoscope", horoscope)
                bindAgeAndHeight(viewModel?.getUserInfo())
            }

            "stature" -> {
                // The passed value is not used; the line is redrawn from whatever height the view
                // model already holds.
                bindAgeAndHeight(viewModel?.getUserInfo())
            }

            "city", "province" -> {
                val userInfo = viewModel?.getUserInfo()
                // Stored under hometown_province or hometown_city, and the rebuild then drops the
                // hometown row once a value is set.
                if (name == "province") userInfo?.hometownProvince = value else userInfo?.hometownCity = value
                viewModel?.recordChange("hometown_$name", value)
                refreshChooseSection(userInfo)
            }

            "nickname" -> binding.nicknameTv.text = value
            else -> {}
        }
    }

    fun getTitleRightButton(): TextView = binding.titleBar.titleRightButton

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with the unregister on detach, so onEmoStateChange runs only while the view is
        // attached.
        EventBusUtil.register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBusUtil.unregister(this)
    }

}
