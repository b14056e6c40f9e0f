/*
 * Gives subclasses the sheet's BottomSheetBehavior, taken from the dialog the fragment creates.
 */
package com.talvavia.ivy.business.widget.dialog

import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The Kotlin screens' bottom sheets. */
open class AppBottomSheetDialog : BottomSheetDialogFragment() {
    /**
     * Valid only while the dialog exists; before onCreateDialog or after destruction, the cast
     * throws.
     */
    fun getBehavior(): BottomSheetBehavior<FrameLayout> = (dialog as BottomSheetDialog).behavior
}
