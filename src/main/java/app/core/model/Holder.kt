/*
 * Declares an open class with an empty body that subclasses may extend.
 */
package app.core.model

open class Holder {
}
