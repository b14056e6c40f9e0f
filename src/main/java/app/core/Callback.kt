/*
 * Declares an empty generic interface whose type parameter R appears in no member.
 */
package app.core

interface Callback<R>
