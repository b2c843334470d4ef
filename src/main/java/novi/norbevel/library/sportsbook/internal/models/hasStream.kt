package novi.norbevel.library.sportsbook.internal.models

/**
 * True when a stream is offered here: the countries list "IE" or "ALL". No list means no stream.
 */
fun List<String>?.hasStream(): Boolean = this != null && (contains("IE") || contains("ALL"))
