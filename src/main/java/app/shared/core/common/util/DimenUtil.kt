package app.shared.core.common.util

import android.content.Context

/** The dimension resource in whole pixels. */
fun getDimenPx(context: Context, res: Int): Int = context.resources.getDimensionPixelSize(res)
