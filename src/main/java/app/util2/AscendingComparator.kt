/*
 * Compares in natural ascending order; reversed returns the descending singleton rather than a
 * wrapper.
 */
package app.util2

internal object AscendingComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = a.compareTo(b)

    override fun reversed(): Comparator<Comparable<Any>> = DescendingComparator
}
