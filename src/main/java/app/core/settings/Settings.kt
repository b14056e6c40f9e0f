/*
 * Declares an open class with no body that other classes may extend.
 */
package app.core.settings

open class Settings
