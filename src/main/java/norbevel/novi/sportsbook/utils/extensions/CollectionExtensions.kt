package norbevel.novi.sportsbook.utils.extensions

/*
 * Collection helpers of the data factories.
 */

fun <T> List<T>.secondOrNull(): T? = getOrNull(1)

fun <T> List<T>.getIndexOrNull(index: Int): T? = getOrNull(index)

/** Whether any element satisfies [predicate]. */
fun <T> Iterable<T>.contains(predicate: (T) -> Boolean): Boolean = any(predicate)

@JvmName("containsOn")
fun <T> contains(items: Iterable<T>, predicate: (T) -> Boolean): Boolean = items.any(predicate)

/**
 * Runs [action] with each element's index, skipping the elements [skip] rejects (their index is
 * not reused).
 */
fun <T> List<T>.foreachContinuedIndexed(action: (Int, T) -> Unit, skip: (T) -> Boolean) {
    forEachIndexed { index, item ->
        if (!skip(item)) action(index, item)
    }
}
