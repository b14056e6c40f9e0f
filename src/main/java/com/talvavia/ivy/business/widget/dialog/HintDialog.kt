/*
 * Builds a platform AlertDialog around one padded TextView, and can refuse to show once the
 * fragment manager's state is saved or destroyed.
 */
package com.talvavia.ivy.business.widget.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * A hint with a title, its text (padded by [padding] pixels) and two buttons: the first runs
 * [leftAction], the second [rightAction]. With [checkHasBind] it is shown only while the screen
 * can still take it.
 */
class HintDialog(
    private val title: String,
    private val padding: Int,
    private val contentText: String,
    private val button1: String,
    private val button2: String,
    private val leftAction: () -> Unit,
    private val rightAction: () -> Unit,
    private val checkHasBind: Boolean
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val content = TextView(requireContext())
        content.text = contentText
        // Left and right padding are padding, the top is half of it and the bottom is none; for
        // example, 40 gives 40, 20, 40 and 0.
        content.setPadding(padding, padding / 2, padding, 0)
        // button1 is the positive button, so leftAction is tied to it and rightAction to the
        // negative button2. A tap on either also closes the dialog.
        return AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setView(content)
            .setPositiveButton(button1) { _, _ -> leftAction() }
            .setNegativeButton(button2) { _, _ -> rightAction() }
            .create()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        if (checkHasBind && (manager.isStateSaved || manager.isDestroyed)) return
        super.show(manager, tag)
    }
}
