package com.talvavia.ivy.common_biz.preview.dialog

import androidx.fragment.app.DialogFragment

/** The options a long press on a previewed image offers. */
class ImageLongClickDialog : DialogFragment()
