/*
 * A single-method function from T to R, usable as a lambda.
 */
package common.arch.core.util;

/** Maps a value to another. */
public interface Mapper<T, R> {
    R apply(T value);
}
