/*
 * Declares an open subclass of AbstractTask that adds no members.
 */
package app.core.task

open class BaseTask : AbstractTask()
