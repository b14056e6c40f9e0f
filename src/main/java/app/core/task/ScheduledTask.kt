/*
 * Declares an open subclass of BaseScheduledTask that adds no members.
 */
package app.core.task

open class ScheduledTask : BaseScheduledTask()
