/*
 * Declares a RelativeLayout subclass whose only constructor passes null as the context.
 */
package com.talvavia.ivy.vip.view

import android.widget.RelativeLayout

class IntroduceWhoLikeMeWidget protected constructor() : RelativeLayout(null)
