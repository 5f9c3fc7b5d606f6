package coroutines

/**
 * Holds nothing, a single element, or an [ArrayList] of elements.
 */
@JvmInline
internal value class InlineList<E>(private val holder: Any? = null) {

    /**
     * The list form is changed in place, and the same ArrayList is held by the returned value.
     */
    fun add(element: E): InlineList<E> =
        when (holder) {
            null -> InlineList(element)
            is ArrayList<*> -> {
                @Suppress("UNCHECKED_CAST")
                (holder as ArrayList<E>).add(element) // Java's ArrayList.add always returns true, so we can ignore the result
                InlineList(holder)
            }

            else -> InlineList(ArrayList<Any?>(4).apply {
                // The held element goes first to keep insertion order.
                add(holder)
                add(element)
            })
        }
}
