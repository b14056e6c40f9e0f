package com.talvavia.ivy.mine.profile.complete

import android.util.Log
import f.i.m.f0
import f.i.m.q0
import f.r.k_2
import f.r.o_2
import f.r.r_2

/**
 * @Description 学校编辑页面的生命周期观察者
 */
class SchoolFragmentObserver(
    private val fragment: ProfileSchoolFragment
) : o_2 {

    override fun onStateChanged(source: r_2, event: k_2.b_2) {
        if (ProfileSchoolFragment.logEnabled) {
            Log.i("ProfileSchoolFragment", "onStateChanged: $source $event")
        }
        when (event) {
            k_2.b_2.ON_RESUME -> {
                // 光标移到末尾，随后聚焦并延迟弹出键盘
                fragment.binding.etText.setSelection(fragment.schoolName.length)
                // Focus is posted so it runs after the selection is set. The keyboard is shown 100
                // ms later, so it comes after the focus request.
                fragment.binding.etText.post { focusEditTextOnResume(fragment) }
                fragment.binding.etText.postDelayed({ showKeyboard(fragment) }, 100L)
            }

            k_2.b_2.ON_PAUSE -> {
                // Hide only when the keyboard is showing, so pausing with it closed does nothing.
                if (fragment.isKeyboardVisible()) {
                    hideKeyboardOnPause(fragment)
                }
            }

            k_2.b_2.ON_DESTROY -> {
                // The observer passes itself to the lifecycle on destroy, so it receives no events
                // after this.
                source.lifecycle.c(this)
            }

            else -> { /* 忽略其他状态 */
            }
        }
    }

    companion object {

        /**
         * 页面恢复时聚焦输入框
         */
        private fun focusEditTextOnResume(fragment: ProfileSchoolFragment) {
            focusEditText(fragment)
        }

        /**
         * 页面暂停时隐藏键盘
         */
        private fun hideKeyboardOnPause(fragment: ProfileSchoolFragment) {
            hideKeyboard(fragment)
        }

        /**
         * 聚焦输入框
         */
        private fun focusEditText(fragment: ProfileSchoolFragment) {
            fragment.binding.etText.requestFocus()
        }

        /**
         * 显示软键盘
         */
        private fun showKeyboard(fragment: ProfileSchoolFragment) {
            // If O returns null, nothing is shown and no error is raised.
            f0.O(fragment.binding.etText)?.b(q0.m_2.a())
        }

        /**
         * 隐藏软键盘
         */
        private fun hideKeyboard(fragment: ProfileSchoolFragment) {
            // If O returns null, nothing is hidden.
            f0.O(fragment.binding.etText)?.a(q0.m_2.a())
        }
    }
}
