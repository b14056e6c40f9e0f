/*
 * Declares an empty interface that places no methods on implementers.
 */
package app.core.event

interface Listener
