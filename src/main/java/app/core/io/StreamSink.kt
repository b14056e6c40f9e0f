/*
 * Implements Closeable and Flushable, with close and flush having empty bodies.
 */
package app.core.io

import java.io.Closeable
import java.io.Flushable

class StreamSink : Closeable, Flushable {
    override fun close() {
    }

    override fun flush() {
    }
}
