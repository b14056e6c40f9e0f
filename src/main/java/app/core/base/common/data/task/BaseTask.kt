/*
 * A single-method fun interface, so Kotlin callers can pass a lambda for run.
 */
package app.core.base.common.data.task

/** What a user-profile sheet hands back when it is done. */
fun interface BaseTask {
    fun run()
}
