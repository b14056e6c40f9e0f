/*
 * Keeps the refuse-school fragment's input field in step with the fragment's lifecycle. On resume
 * it moves the cursor to the end of the current text, requests focus and then shows the soft
 * keyboard. On pause it hides the keyboard, but only while input is active. On destroy it
 * unregisters itself.
 */
package com.talvavia.ivy.mine.profile.refuse

import android.util.Log
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.shared.core.common.log.ErrorLogger

/**
 * 简介 : 处理键盘聚焦、解焦事件，状态变为onResume时，聚焦editText，获取键盘焦点；状态变为onPause时，
 * 收起键盘。
 *
 */
class RefuseSchoolObserver(
    private val fragment: ProfileRefuseSchoolFragment
) :
    LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (ProfileRefuseSchoolFragment.isDebug()) {
            Log.i("ProfileRefuseSchoolFragment", "onStateChanged: $source $event")
        }
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                try {
                    // setSelection throws if currentText is longer than the field's real text. The
                    // catch logs the error so that focus and the keyboard are still requested.
                    fragment.binding.etInput.setSelection(fragment.currentText.length)
                } catch (e: Throwable) {
                    ErrorLogger.instance.d(e)
                }
                // Focus is posted so it runs after the current frame. The keyboard is delayed 100
                // ms so it is asked for once the field already holds focus.
                fragment.binding.etInput.post { requestEditFocus(fragment) }
                fragment.binding.etInput.postDelayed({ showSoftKeyboard(fragment) }, 100)
            }
            Lifecycle.Event.ON_PAUSE -> {
                // The hide request is skipped when the fragment reports no active input, so a
                // pause with no open input leaves the IME alone.
                if (fragment.isInputActive) {
                    ViewCompat.getWindowInsetsController(fragment.binding.etInput)
                        ?.hide(WindowInsetsCompat.Type.ime())
                }
            }
            Lifecycle.Event.ON_DESTROY -> {
                // Unregistering on destroy stops further callbacks, since the observer holds a
                // strong reference to the fragment.
                source.lifecycle.removeObserver(this)
            }
            else -> {
            }
        }
    }

    /**
     * 获取输入框焦点
     */
    private fun requestEditFocus(fragment: ProfileRefuseSchoolFragment) {
        fragment.binding.etInput.requestFocus()
    }

    /**
     * 显示键盘
     */
    private fun showSoftKeyboard(fragment: ProfileRefuseSchoolFragment) {
        ViewCompat.getWindowInsetsController(fragment.binding.etInput)
            ?.show(WindowInsetsCompat.Type.ime())
    }
}
