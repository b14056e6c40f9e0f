/*
 * Declares an open subclass of BaseModel that adds no members.
 */
package app.core.model

open class CacheTask : BaseModel()
