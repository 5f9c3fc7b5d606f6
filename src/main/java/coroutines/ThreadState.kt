/*
 * Records, for a known number of thread context elements, each element together with the value its
 * update returned, so they can be restored later. The size must equal the number of append calls:
 * more calls overflow the arrays, and fewer leave a null that the !! in restore throws on.
 */
package coroutines

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

internal class ThreadState(@JvmField val context: CoroutineContext, size: Int) {
    private var index = 0
    private val values = arrayOfNulls<Any>(size)
    private val elements = arrayOfNulls<ThreadContextElement<Any?>>(size)

    fun append(element: ThreadContextElement<*>, value: Any?) {
        values[index] = value
        @Suppress("UNCHECKED_CAST")
        elements[index++] = element as ThreadContextElement<Any?>
    }

    fun restore(context: CoroutineContext) {
        // restore in the reverse order of the updates
        for (i in elements.indices.reversed()) {
            elements[i]!!.restoreThreadContext(context, values[i])
        }
    }
}
