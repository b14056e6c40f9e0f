/*
 * Declares a contract that exposes one read-only value of type T.
 */
package app.core

interface ValueSource<T> {
    val value: T
}
