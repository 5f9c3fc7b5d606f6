package coroutines

import kg.d0_2
import kg.d_2

/**
 * Holds either an active segment or the closed marker.
 */
@JvmInline
internal value class SegmentOrClosed<S : d0_2<S>>(private val value: Any?) {

    /**
     * Returns `true` if this holds the closed marker instead of a segment.
     */
    val isClosed: Boolean get() = value === d_2.a()

    /**
     * Returns the segment if this is an active one
     * or throws the exception otherwise.
     */
    fun requireSegment(): S {
        // The closed marker is compared by identity, so only that exact instance counts as closed.
        if (value === d_2.a()) error("Does not contain segment")
        @Suppress("UNCHECKED_CAST")
        return value as S
    }
}
