/*
 * Declares an open subclass of BaseTask that adds no members.
 */
package app.core.task

open class RetryTask : BaseTask()
