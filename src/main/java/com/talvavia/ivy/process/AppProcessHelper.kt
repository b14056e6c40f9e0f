/*
 * Extensions giving the current process name, empty when unresolved, and whether it equals the
 * package name.
 */
@file:JvmName("AppProcessHelper")

package com.talvavia.ivy.process

import android.content.Context

fun Context.getProcessName(): String {
    return ProcessName.resolve(this) ?: ""
}

fun Context.isMainProcess(): Boolean {
    return this.packageName == this.getProcessName()
}
