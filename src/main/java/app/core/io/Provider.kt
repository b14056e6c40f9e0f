/*
 * Declares one no-argument method, resolveTarget, that returns a Source.
 */
package app.core.io

interface Provider {
    fun resolveTarget(): Source
}
