/*
 * Saves and restores the thread-local state of every ThreadContextElement in a coroutine context.
 * countElements returns 0 when there are none, the element itself when there is exactly one, or
 * their count when there are two or more. enterContext turns that result into a matching token,
 * and restoreContext undoes the change from that same token.
 */
package coroutines

import kg.g0_2
import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

@JvmField
internal val noThreadElements = g0_2("NO_THREAD_ELEMENTS")

// The first element replaces the zero count; each further one turns it into a count.
private val countAll: (Any?, CoroutineContext.Element) -> Any? = { countOrElement, element ->
    if (element is ThreadContextElement<*>) {
        // Example with elements A and B: 0 becomes A; A is not an Int, so it counts as 1 and
        // becomes 2.
        val inCount = countOrElement as? Int ?: 1
        if (inCount == 0) element else inCount + 1
    } else {
        countOrElement
    }
}

private val findOne: (ThreadContextElement<*>?, CoroutineContext.Element) -> ThreadContextElement<*>? =
    { found, element ->
        found ?: (element as? ThreadContextElement<*>)
    }

private val updateState: (ThreadState, CoroutineContext.Element) -> ThreadState = { state, element ->
    if (element is ThreadContextElement<*>) {
        val value = element.updateThreadContext(state.context)
        state.append(element, value)
    }
    state
}

internal fun countElements(context: CoroutineContext): Any = context.fold(0, countAll)!!

internal fun enterContext(context: CoroutineContext, oldState: Any?): Any? {
    val state = oldState ?: countElements(context)
    return when {
        state === 0 -> noThreadElements
        // With several elements, the value each update returns is kept in a ThreadState sized by
        // the count.
        state is Int -> context.fold(ThreadState(context, state), updateState)
        else -> {
            @Suppress("UNCHECKED_CAST")
            (state as ThreadContextElement<Any?>).updateThreadContext(context)
        }
    }
}

internal fun restoreContext(context: CoroutineContext, oldState: Any?) {
    if (oldState === noThreadElements) return
    if (oldState is ThreadState) {
        oldState.restore(context)
    } else {
        // Here the token is the single element's returned value, so that one element is found
        // again and handed the value back.
        @Suppress("UNCHECKED_CAST")
        (context.fold(null, findOne) as ThreadContextElement<Any?>).restoreThreadContext(context, oldState)
    }
}
