/*
 * Swaps operands instead of negating, so an Int.MIN_VALUE result cannot overflow; reversed returns
 * the ascending singleton.
 */
package app.util2

internal object DescendingComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)

    override fun reversed(): Comparator<Comparable<Any>> = AscendingComparator
}
