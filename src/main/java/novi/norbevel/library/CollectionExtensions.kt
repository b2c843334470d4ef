package novi.norbevel.library

/**
 * True when both collections hold the same elements the same number of times, in any order.
 */
fun <T> Collection<T>.sameContentWith(other: Collection<T>): Boolean {
    if (this === other) return true
    if (size != other.size) return false
    return groupingBy { it }.eachCount() == other.groupingBy { it }.eachCount()
}
