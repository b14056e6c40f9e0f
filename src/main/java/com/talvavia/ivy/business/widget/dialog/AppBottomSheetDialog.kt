package com.talvavia.ivy.business.widget.dialog

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Base of the Kotlin version's bottom sheets. */
abstract class AppBottomSheetDialog : BottomSheetDialogFragment()
