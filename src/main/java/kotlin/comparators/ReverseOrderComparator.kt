/*
 * Compares with arguments swapped; reversed() returns NaturalOrderComparator, so reversing twice
 * returns to ascending order.
 */
package kotlin.comparators

internal object ReverseOrderComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)
    override fun reversed(): Comparator<Comparable<Any>> = NaturalOrderComparator
}
