/*
 * Declares an open subclass of SettingsTask that adds no members.
 */
package app.core.settings

open class PrefsTask : SettingsTask()
