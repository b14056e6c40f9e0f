package com.talvavia.ivy.vip.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The purchase pages' area for returning users; empty here. */
class OlderUserLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
