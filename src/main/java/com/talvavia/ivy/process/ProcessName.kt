/*
 * Finds the name of the current process by trying several sources in a fixed order and caches the
 * first non-empty answer in the companion's processName. Each reader catches its own failures,
 * prints the stack trace and returns null, so resolve() moves on to the next source instead of
 * throwing. The ActivityManager source is consulted only when IvyApplication.hasAgreeUserPrivacy
 * reports true for the given context.
 */
package com.talvavia.ivy.process

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.text.TextUtils
import com.talvavia.ivy.IvyApplication
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

class ProcessName {

    companion object Resolver {
        private var processName: String? = null

        @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
        private fun readFromActivityThread(): String? {
            return try {
                val clazz = Class.forName("android.app.ActivityThread")
                val clazzMethod = clazz.getDeclaredMethod("currentProcessName")
                clazzMethod.isAccessible = true
                // A missing method or a non-String result both end as null.
                clazzMethod.invoke(null) as? String
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }

        private fun readFromApplication(): String? {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Application.getProcessName()
            } else null
        }

        private fun readFromActivityManager(context: Context): String? {
            try {
                val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // Matches the entry whose pid equals this process; if runningAppProcesses returns
                // null, the loop throws and the catch leads to null.
                for (processInfo in am.runningAppProcesses) {
                    if (processInfo.pid == Process.myPid()) return processInfo.processName
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            return null
        }

        private fun readFromProcCmdline(): String? {
            var reader: BufferedReader? = null
            return try {
                reader = BufferedReader(FileReader(File("/proc/" + Process.myPid() + "/cmdline")))
                var processName = reader.readLine()
                // An empty file makes readLine return null, so trim throws and the catch returns
                // null.
                processName = processName.trim()
                processName
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            } finally {
                try {
                    // The reader stays null when opening the file failed, so close is skipped.
                    reader?.close()
                } catch (throwable: Exception) {
                    throwable.printStackTrace()
                }
            }
        }

        // Tries each source in turn and caches the first non-empty result
        fun resolve(context: Context): String? {
            // A cached null or empty result does not count, so every source is tried again on the
            // next call.
            if (!TextUtils.isEmpty(processName)) {
                return processName
            }

            processName = readFromApplication()
            if (!TextUtils.isEmpty(processName)) {
                return processName
            }

            processName = readFromActivityThread()
            if (!TextUtils.isEmpty(processName)) {
                return processName
            }

            if (IvyApplication.hasAgreeUserPrivacy(context)) {
                processName = readFromActivityManager(context)
                if (!TextUtils.isEmpty(processName)) {
                    return processName
                }
            }

            // Last resort; its result is cached and returned even when null or empty.
            processName = readFromProcCmdline()
            return processName
        }
    }
}
