package norbevel.novi.sportsbook.utils.extensions

/** Whether this hour (or any whole number) is before [other]. */
fun Int.isSmallerThan(other: Int): Boolean = this < other

/** Whether this whole number is greater than [other]; a null on either side gives false. */
fun Int?.isGreaterThan(other: Int?): Boolean =
    if (this != null && other != null) this > other else false
