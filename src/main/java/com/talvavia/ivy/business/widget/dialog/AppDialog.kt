package com.talvavia.ivy.business.widget.dialog

import androidx.fragment.app.DialogFragment

/** Base of the Kotlin version's centred dialogs. */
abstract class AppDialog : DialogFragment() {
    /** A centred dialog's width: the screen's less a 36dp margin on each side. */
    fun dialogWidth(): Int = resources.displayMetrics.widthPixels - (72 * resources.displayMetrics.density).toInt()
}
