package novi.bluebrown.library.extensions

/**
 * Like map, leaving out the elements transformed to null.
 */
fun <T, R : Any> Iterable<T>.compactMap(transform: (T) -> R?): List<R> = mapNotNull(transform)

/**
 * True when at least one element matches predicate.
 */
fun <T> Iterable<T>.contains(predicate: (T) -> Boolean): Boolean = any(predicate)

/**
 * Toggles the element: removes it when present, adds it otherwise.
 */
fun <T> MutableSet<T>.addOrRemove(element: T) {
    if (!remove(element)) add(element)
}
