/*
 * Shows a small square loading dialog with an optional progress percentage, set up through chained
 * setters. The setters only store fields. onCreateView and onStart read those fields for cancel
 * behaviour, hint text, focus, size and dim, so the setters take effect only when called before
 * showLoading. setProgress is the exception: it also rewrites the hint once the view exists.
 * showLoading marks the fragment as shown and adds it with a commit that tolerates state loss.
 * While resumed, a JankStatsActivity host holds a "Dialog" jank state, which onDestroy removes.
 */
package com.talvavia.ivy.common.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.talvavia.ivy.business.jank.JankStatsActivity
import android.content.DialogInterface
import app.shared.core.common.R
import app.shared.core.common.databinding.LoadingDialogBinding
import java.lang.reflect.Field

class LoadingDialog : DialogFragment(), DialogInterface.OnKeyListener {
    private var progress: Int = 0
    private var showProgress: Boolean = false
    private var binding : LoadingDialogBinding? = null
    private var hintText = "正在加载"
    private var focusable : Boolean = true
    private var dimBackground : Boolean = true
    private var cancelable: Boolean = false

    override fun dismissAllowingStateLoss() {
        // Dismisses only while the fragment is attached to a FragmentManager, so a call before
        // showLoading or after removal does nothing.
        if (fragmentManager != null) {
            super.dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.setCancelable(cancelable)
        dialog?.setCanceledOnTouchOutside(cancelable)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding = LoadingDialogBinding.inflate(inflater)
        // The hint is the text plus the percentage only when showProgress is set: hint "Loading"
        // with progress 40 gives "Loading40%". It is empty only when hintText is empty and
        // progress is hidden.
        val progressHintMsg = "$hintText${if(showProgress) "$progress%" else ""}"

        binding?.loadingHint?.text = progressHintMsg
        binding?.loadingHint?.visibility = if(progressHintMsg.isEmpty()) View.GONE else View.VISIBLE
        dialog?.setOnKeyListener(this)

        // A not-focusable window leaves key input and focus with the window behind the dialog.
        if (!focusable) {
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }

        return binding?.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // The dimension is converted to pixels, truncated, and used for both width and height,
            // so the dialog is square.
            val size: Int = resources.getDimension(R.dimen.dp_120).toInt()
            setLayout(size, size)
            val lp = attributes
            lp.dimAmount = if(dimBackground) 0.6f else 0f
            attributes = lp
        }
    }

    /**
     * 背景蒙层，默认显示
     */
    fun setDimBackground(dimBackground: Boolean): LoadingDialog {
        this.dimBackground = dimBackground
        return this
    }

    /**
     * 设置Dialog拦截WindowFocus，默认拦截
     */
    fun setFocusable(focusable: Boolean): LoadingDialog {
        this.focusable = focusable
        return this
    }

    /**
     * 加载信息提示, 默认:正在加载
     */
    fun setHintText(hintMsg: String): LoadingDialog {
        this.hintText = hintMsg
        return this
    }

    /**
     * 触摸空白处是否可以消失，默认不可以
     */
    fun setTouchCancelable(cancelable: Boolean): LoadingDialog {
        this.cancelable = cancelable
        return this
    }

    /**
     * 设置进度，请同步设置setShowProgress(true)
     */
    fun setProgress(progress: Int): LoadingDialog {
        // Progress is ignored, not stored, unless setShowProgress(true) was called first.
        if (!showProgress) return this
        // The text is rewritten only when the value changes. Before the view exists, binding is
        // null and onCreateView later uses the stored value.
        if (progress != this.progress) {
            this.progress = progress
            binding?.loadingHint?.text = "$hintText${this.progress}%"
        }
        return this
    }

    /**
     * 是否显示进度
     */
    fun setShowProgress(showProgress: Boolean): LoadingDialog {
        this.showProgress = showProgress
        return this
    }


    /**
     * Display the dialog, adding the fragment to the given FragmentManager.  This
     * is a convenience for explicitly creating a transaction, adding the
     * fragment to it with the given tag, and committing it.  This does
     * <em>not</em> add the transaction to the back stack.  When the fragment
     * is dismissed, a new transaction will be executed to remove it from
     * the activity.
     *
     * @param manager The FragmentManager this fragment will be added to.
     * @param tag The tag for this fragment, as per
     * FragmentTransaction.add.
     */
    fun showLoading(manager: FragmentManager, tag: String?) {
        var mDismissed: Field? = null
        try {
            // Sets DialogFragment's private dismissed and shown-by-me flags by reflection, as
            // show() does. If a field is missing, the error is printed and the add still proceeds.
            mDismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
            mDismissed?.setAccessible(true)
            mDismissed?.set(this, false)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        var mShownByMe: Field? = null
        try {
            mShownByMe = DialogFragment::class.java.getDeclaredField("mShownByMe")
            mShownByMe?.setAccessible(true)
            mShownByMe?.set(this, true)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        // Commits even after the host has saved its state, where a plain commit would throw.
        ft.commitAllowingStateLoss()
    }

    override fun onDestroy() {
        super.onDestroy()
        (activity as? JankStatsActivity)?.removeJankState("Dialog")
    }

    override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Consumes every back key event, so the back key never cancels the dialog, even with
        // setTouchCancelable(true).
        return keyCode == KeyEvent.KEYCODE_BACK
    }

    override fun onResume() {
        super.onResume()
        (activity as? JankStatsActivity)?.putJankState("Dialog", this::class.java.simpleName)
    }

}
