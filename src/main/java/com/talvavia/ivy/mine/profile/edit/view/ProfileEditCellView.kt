/*
 * Builds a vertical cell in code: a row of title, value field and arrow, then a divider.
 * setCellType picks the title and the profile key from CELLS, and the other setters return the
 * cell so calls can chain. setContent fills the field with the filling flag raised. Every other
 * text change goes through the watcher to the activity's ProfileEditBasicInfoViewModel as a key
 * and value pair. Set the cell type before the content, because setContent reads the key to show
 * education.
 */
package com.talvavia.ivy.mine.profile.edit.view

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.talvavia.ivy.model.Constant
import com.talvavia.ivy.model.user.UserInfo
import com.talvavia.ivy.widget.AfterTextWatcher
import lib.core.app.mine.profile.edit.viewmodel.ProfileEditBasicInfoViewModel

/**
 * One row of the basic-info edit screen: the field's name, its value (typed over when the row is
 * editable, each change handed to the screen's view model), an arrow and a divider.
 */
class ProfileEditCellView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val titleTv = TextView(context)
    private val contentEt = EditText(context)
    private val arrowTv = TextView(context)
    private val divider = View(context)
    private var key = ""
    /**
     * True only while setContent writes the field, so the watcher can tell filling from typing.
     */
    private var filling = false

    /** The user as the screen opened. */
    private var originalUserInfo: UserInfo? = null

    init {
        orientation = VERTICAL
        val row = LinearLayout(context)
        row.gravity = Gravity.CENTER_VERTICAL
        row.addView(titleTv, LayoutParams(dp(88), LayoutParams.WRAP_CONTENT))
        contentEt.background = null
        // The field starts read-only, and only setEditable(true) lets the user type.
        contentEt.isEnabled = false
        row.addView(contentEt, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        arrowTv.text = ">"
        arrowTv.visibility = GONE
        row.addView(arrowTv)
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, dp(52)))
        divider.setBackgroundColor(Color.parseColor("#EEEEEE"))
        // The divider's height is 1 pixel, not 1dp.
        addView(divider, LayoutParams(LayoutParams.MATCH_PARENT, 1))
        contentEt.addTextChangedListener(object : AfterTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // A context that is not a FragmentActivity, such as a wrapper, means no change is
                // ever recorded.
                val activity = context as? FragmentActivity
                // Education is stored as its level: a text that names no level is no change.
                val value: Any? = if (key == "education") Constant.LEVEL_EDUCATION[s.toString()] else s.toString()
                if (!filling && key.isNotEmpty() && activity != null && value != null) {
                    // ViewModelProvider keyed by the activity hands every cell the same view model
                    // instance, so all rows record into one place.
                    ViewModelProvider(activity)[ProfileEditBasicInfoViewModel::class.java].recordChange(key, value)
                }
            }
        })
    }

    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()

    fun setCellType(cellType: Int): ProfileEditCellView {
        // An unknown type gives an empty title and an empty key, and an empty key keeps the
        // watcher from recording anything. For example, type 9 gives the key education.
        val cell = CELLS[cellType] ?: arrayOf("", "")
        titleTv.text = cell[0]
        key = cell[1]
        return this
    }

    fun setEditable(editable: Boolean): ProfileEditCellView {
        contentEt.isEnabled = editable
        return this
    }

    fun setArrowVisible(hasArrow: Boolean): ProfileEditCellView {
        arrowTv.visibility = if (hasArrow) VISIBLE else GONE
        return this
    }

    fun setStartPadding(startPadding: Int): ProfileEditCellView {
        setPaddingRelative(dp(startPadding), paddingTop, paddingEnd, paddingBottom)
        return this
    }

    fun setDividerVisible(visible: Boolean): ProfileEditCellView {
        divider.visibility = if (visible) VISIBLE else GONE
        return this
    }

    fun setOriginalInfo(originalUserInfo: UserInfo?): ProfileEditCellView {
        this.originalUserInfo = originalUserInfo
        return this
    }

    /** Shows the value (education by its level's name); showing it is no change. */
    fun setContent(content: Any?) {
        // setText fires the watcher at once, so the flag must be up before it and down after it,
        // or showing a value would be recorded as an edit.
        filling = true
        // A null value shows as an empty field. An Int in an education cell is looked up as a
        // level name, and anything else is shown by its toString.
        contentEt.setText((if (content is Int && key == "education") Constant.EDUCATION_LEVEL[content] else content)?.toString() ?: "")
        filling = false
    }

    companion object {
        /** Each cell type's name on screen and the profile field it edits. */
        private val CELLS = mapOf(
            5 to arrayOf("爱好", "hobbies"), 7 to arrayOf("签名", "signature"), 8 to arrayOf("关于我", "about_me"),
            9 to arrayOf("学历", "education"), 10 to arrayOf("家乡", "hometown_city"), 11 to arrayOf("头像", "avatar_url"),
            12 to arrayOf("性别", "gender"), 13 to arrayOf("用户名", "wxid"), 14 to arrayOf("身高", "stature"),
            15 to arrayOf("昵称", "nickname"), 16 to arrayOf("生日", "birthday"), 17 to arrayOf("职业", "profession"),
            18 to arrayOf("位置", "city"), 19 to arrayOf("星座", "horoscope")
        )
    }
}
