package kotlin.comparators

/**
 * Compares its two values in natural order, placing nulls before non-null values and considering them equal.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T : Comparable<*>> nullsBefore(a: T?, b: T?): Int =
        when {
            // Checking identity first also makes two nulls compare equal.
            a === b -> 0
            a == null -> -1
            b == null -> 1
            else -> (a as Comparable<Any>).compareTo(b)
        }

/**
 * Returns a comparator that orders values according to reverse of their natural order.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T : Comparable<T>> reverseOrder(): Comparator<T> =
    ReverseOrderComparator as Comparator<T>

/**
 * Orders items by the value [selector] returns for each, nulls first.
 */
class SelectorComparator<T>(
        private val selector: (T) -> Comparable<*>?
) : Comparator<T> {
    // Negative when a's selected value sorts first. Null selections come first.
    override fun compare(a: T, b: T): Int =
        nullsBefore(selector(a), selector(b))
}

/**
 * Orders items by the value [selector] returns for each, in descending order.
 */
class ReversedSelectorComparator<T>(
        private val selector: (T) -> Comparable<*>?
) : Comparator<T> {
    /**
     * Swapping the arguments gives descending order, so null selections come last.
     */
    override fun compare(a: T, b: T): Int =
        nullsBefore(selector(b), selector(a))
}
