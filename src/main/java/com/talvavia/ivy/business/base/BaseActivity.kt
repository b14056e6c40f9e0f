package com.talvavia.ivy.business.base

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/**
 * The Kotlin version's screen base: the status bar is set up on creation, and a screen hears once
 * when it first shows and each time it is ready again (resumed).
 */
open class BaseActivity : FragmentActivity() {
    private var shown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initStatusBar()
    }

    override fun onResume() {
        super.onResume()
        if (!shown) {
            shown = true
            onFirstShow()
        }
        onPageReady()
    }

    open fun initStatusBar() {
        window.statusBarColor = android.graphics.Color.TRANSPARENT
    }

    open fun onFirstShow() {
    }

    open fun onPageReady() {
    }
}
