/*
 * Opens wheel pickers for profile fields and turns stored values into labels; marriage status and
 * goal are stored as 1-based list positions, 0 meaning unset.
 */
package app.client.core.feature.mine.profile.helper

import androidx.fragment.app.FragmentActivity
import app.client.core.common.config.AnnualSalaryConfig
import com.talvavia.ivy.widget.wheelview.ListWheelPicker

/** The basic-info pickers (in the app's wheel sheet) and the labels of the chosen values. */
object ProfileInfoHelper {
    /** Marriage status n (from 1) is entry n - 1; 0 is unset. */
    private val MARRIAGE_STATUS = listOf("未婚", "离异", "丧偶")

    /** Coupled goal n (from 1) is entry n - 1; 0 is unset. */
    private val COUPLED_GOAL = listOf("认真恋爱", "奔着结婚", "先交朋友")

    /**
     * getHoroscope takes entry month - 1 before the month's day in SIGN_START_DAYS and entry month
     * % 12 from it on: month 3, day 25 is past day 21, so entry 3; month 12, day 25 wraps to entry
     * 0. A month outside 1 to 12 throws.
     */
    private val HOROSCOPES = listOf("摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座")

    /** The day of each month on which its second sign starts. */
    private val SIGN_START_DAYS = intArrayOf(20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22)

    fun showAnnualSalaryPicker(activity: FragmentActivity, onPicked: (String) -> Unit) {
        ListWheelPicker(activity, { salary -> onPicked(salary) }, AnnualSalaryConfig.getSalaryList()).show()
    }

    fun showMarriageStatusPicker(activity: FragmentActivity, onPicked: (Int) -> Unit) {
        // The picked label maps back to its 1-based position; a label outside the list would map
        // to 0, unset.
        ListWheelPicker(activity, { status -> onPicked(MARRIAGE_STATUS.indexOf(status) + 1) }, MARRIAGE_STATUS).show()
    }

    fun showCoupledGoalPicker(activity: FragmentActivity, onPicked: (Int) -> Unit) {
        ListWheelPicker(activity, { goal -> onPicked(COUPLED_GOAL.indexOf(goal) + 1) }, COUPLED_GOAL).show()
    }

    /**
     * getOrElse gives empty text for 0, negatives and values past the list, such as 4.
     */
    @JvmStatic
    fun marriageStatusText(status: Int): String = MARRIAGE_STATUS.getOrElse(status - 1) { "" }

    @JvmStatic
    fun coupledGoalText(goal: Int): String = COUPLED_GOAL.getOrElse(goal - 1) { "" }

    fun formatAnnualSalary(salary: String): String = if (salary.isEmpty()) "" else "年薪$salary"

    /** The sign of the birthday: month 1 to 12, day of the month. */
    fun getHoroscope(month: Int, day: Int): String =
        HOROSCOPES[if (day < SIGN_START_DAYS[month - 1]) month - 1 else month % 12]
}
