/*
 * Drives the soft keyboard of the school edit field from the host fragment's lifecycle events,
 * acting on fragment.binding.etText throughout. On resume it places the cursor, then posts a focus
 * request and, 100 ms later, a request to show the IME, so the focus request is queued ahead of
 * the keyboard request. On pause it hides the IME only when the fragment reports it as visible. On
 * destroy it unregisters itself from the lifecycle it was observing.
 */
package com.talvavia.ivy.mine.profile.complete

import android.util.Log
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * @Description 学校编辑页面的生命周期观察者
 */
class SchoolFragmentObserver(
    private val fragment: ProfileSchoolFragment
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Logging depends on the fragment's shared logEnabled flag, so this observer prints
        // nothing unless that flag is on.
        if (ProfileSchoolFragment.logEnabled) {
            Log.i("ProfileSchoolFragment", "onStateChanged: $source $event")
        }
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // 光标移到末尾，随后聚焦并延迟弹出键盘
                fragment.binding.etText.setSelection(fragment.schoolName.length)
                fragment.binding.etText.post { focusEditTextOnResume(fragment) }
                fragment.binding.etText.postDelayed({ showKeyboard(fragment) }, 100L)
            }

            Lifecycle.Event.ON_PAUSE -> {
                if (fragment.isKeyboardVisible()) {
                    hideKeyboardOnPause(fragment)
                }
            }

            Lifecycle.Event.ON_DESTROY -> {
                // Removing itself here stops further callbacks from this lifecycle to this
                // observer.
                source.lifecycle.removeObserver(this)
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
            // If getWindowInsetsController returns null, nothing is shown and no error is raised.
            ViewCompat.getWindowInsetsController(fragment.binding.etText)?.show(WindowInsetsCompat.Type.ime())
        }

        /**
         * 隐藏软键盘
         */
        private fun hideKeyboard(fragment: ProfileSchoolFragment) {
            // If getWindowInsetsController returns null, nothing is hidden.
            ViewCompat.getWindowInsetsController(fragment.binding.etText)?.hide(WindowInsetsCompat.Type.ime())
        }
    }
}
