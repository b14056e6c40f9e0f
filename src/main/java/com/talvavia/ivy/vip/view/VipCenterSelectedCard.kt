/*
 * Declares a ConstraintLayout subclass whose only constructor passes null as the context.
 */
package com.talvavia.ivy.vip.view

import androidx.constraintlayout.widget.ConstraintLayout

class VipCenterSelectedCard protected constructor() : ConstraintLayout(null)
