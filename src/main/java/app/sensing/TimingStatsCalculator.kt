/*
 * Turns each named list of timing samples into five flat entries: mean, median, largest, smallest
 * and count. For example, {"load": [5,1,3,9]} becomes load_mean 4, with 4.5 truncated, plus
 * load_median 5, load_largest 9, load_smallest 1 and load_count 4.
 */
package app.sensing

class TimingStatsCalculator : MapConverter {
    override fun convertMap(rawTimes: LinkedHashMap<String, List<Long>>): Map<String, Long> {
        val pairs = ArrayList<Pair<String, Long>>()

        rawTimes.entries.forEach { entry ->
            val key = entry.key
            val value = entry.value

            val mean = value.average().toLong()
            // For an even size this takes the upper middle sample rather than averaging the two
            // middle ones, and an empty list throws here.
            val median = value.sorted()[value.size / 2]
            val largest = value.max()
            val smallest = value.min()
            val count = value.size.toLong()

            pairs.addAll(
                listOf(
                    "${key}_mean" to mean,
                    "${key}_median" to median,
                    "${key}_largest" to largest,
                    "${key}_smallest" to smallest,
                    "${key}_count" to count
                )
            )
        }
        return pairs.toMap()
    }
}
