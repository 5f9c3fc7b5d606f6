package coroutines

import kg.a0_2
import kg.g0_2
import kotlinx.coroutines.internal.Node

private val CONDITION_FALSE: Any = g0_2("CONDITION_FALSE")

/**
 * Always returns the same instance, so callers can compare by identity.
 */
internal val conditionFalse: Any get() = CONDITION_FALSE

// Unwraps the node held by a removal marker, or casts this to a node.
internal fun Any.asNode(): Node = if (this is a0_2) a ?: this as Node else this as Node
