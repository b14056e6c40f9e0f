package com.talvavia.ivy.business.widget.dialog

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The Kotlin screens' bottom sheets. */
open class AppBottomSheetDialog : BottomSheetDialogFragment()
