/*
 * A dialog asks the user to type a reason for not being interested and passes the text to
 * onConfirm. onCreateView inflates the layout and wires the views through setupViews, and onStart
 * sizes the window. onResume and onDestroy register and clear a jank-tracking state on the host
 * activity. The field shows a live count against 30 that switches color at 30 or more characters.
 * submitReason turns away blank or short text with a toast, and otherwise invokes the callback and
 * dismisses.
 */
package com.talvavia.ivy.recommend.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.talvavia.ivy.business.jank.JankStatsActivity
import com.talvavia.ivy.business.widget.dialog.AppDialog
import app.ivy.core.common.util.ToastUtils
import app.shared.base.common.widget.edit.applyDefaults
import app.shared.base.recommend.R
import app.shared.base.recommend.databinding.DialogUnfeelingBinding
import app.shared.base.view.style.apply
import app.shared.base.view.style.radius
import app.shared.base.view.style.solid
import app.shared.base.view.style.stroke

/**
 * 不感兴趣说明弹窗
 */
class UnFeelingDialog(val onConfirm: ((String) -> Unit)?) : AppDialog() {

    // Android re-creates a shown fragment (rotation, process restore) through a no-arg
    // constructor; the confirm callback cannot come back with it, so that copy closes at once.
    constructor() : this(null)

    private lateinit var binding: DialogUnfeelingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (onConfirm == null) dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogUnfeelingBinding.inflate(inflater)
        setupViews()
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // Sizing happens in onStart, after the dialog exists: the width comes from dialogWidth and
        // the height wraps the content.
        dialog?.window?.setLayout(dialogWidth(), WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onResume() {
        super.onResume()
        // Page tracking is recorded only when the host activity supports it. The "Dialog" key
        // pairs this call with removeJankState in onDestroy.
        if (activity is JankStatsActivity) {
            (activity as JankStatsActivity).putJankState(
                "Dialog",
                UnFeelingDialog::class.java.simpleName)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (activity is JankStatsActivity) {
            (activity as JankStatsActivity).removeJankState("Dialog")
        }
    }

    private fun setupViews() {

        binding.reason.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                if (p0 != null) {
                    // Here 30 only drives the counter text and color: 12 characters show "12/30"
                    // in the first color, and 30 show "30/30" in the second.
                    val count = 30
                    val num = binding.reason.text.length
                    binding.count.text = "$num/${count}"
                    if (num < count) {
                        binding.count.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.color_999999
                            )
                        )
                    } else {
                        binding.count.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.color_FD3872
                            )
                        )
                    }
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })

        // The watcher runs only on change, so the counter starts from this text.
        binding.count.text = "0/30"

        binding.reason.applyDefaults()

        // Gives the input a rounded, filled background with a thin border.
        binding.reason.apply(
            radius(resources.getDimension(R.dimen.ios6).toInt())
                .and(solid(ContextCompat.getColor(requireContext(), R.color.color_F5F6FA)))
                .and(stroke(resources.getDimension(R.dimen.ios1).toInt(), ContextCompat.getColor(requireContext(), R.color.color_E5E5E5)))
        )

        binding.sure.apply(
            radius(resources.getDimension(R.dimen.ios24).toInt()).and(
                solid(ContextCompat.getColor(requireContext(), R.color.color_1BE9C9))
            )
        )

        // Validation and the callback happen in submitReason, not in this listener.
        binding.sure.setOnClickListener {
            submitReason()
        }

        binding.close.setOnClickListener {
            dismiss()
        }
    }

    private fun submitReason() {
        // The untrimmed text is what gets checked for length and passed to onConfirm.
        val reason = binding.reason.text.toString()

        // 判断输入框内容是否为空
        if (reason.trim().isEmpty()) {
            ToastUtils.show(R.string.unfeeling_reason_empty_toast)
            return
        }

        // 判断输入框是否小于5个字符
        if (reason.length < 5) {
            ToastUtils.show(R.string.unfeeling_reason_length_limit_toast)
            return
        }

        // The callback runs before dismiss, so it still receives the text while the dialog is
        // showing.
        onConfirm?.invoke(reason);
        dismiss()
    }

}
