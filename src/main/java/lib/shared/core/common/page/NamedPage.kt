/*
 * Implementers supply getName, which returns a non-null String per its Kotlin type.
 */
package lib.shared.core.common.page

/** A page that tells its name. */
interface NamedPage {
    fun getName(): String
}
