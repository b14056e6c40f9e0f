/*
 * Declares an empty interface that adds no members to implementers.
 */
package app.core.contract

interface Marker
