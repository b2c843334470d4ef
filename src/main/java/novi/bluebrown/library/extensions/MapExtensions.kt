package novi.bluebrown.library.extensions

/**
 * Copies every entry of from into to; an existing key takes from's value.
 */
fun <K, V> add(to: MutableMap<K, V>, from: Map<K, V>) {
    to.putAll(from)
}

/**
 * Copies every entry of other into this map; an existing key takes other's value.
 */
@JvmName("addAll")
fun <K, V> MutableMap<K, V>.add(other: Map<K, V>) {
    add(this, other)
}

/**
 * Runs action for each value, skipping (continuing past) the values for which skip is true.
 */
fun <K, V> Map<K, V>.foreachContinued(action: (V) -> Unit, skip: (V) -> Boolean) {
    for (value in values) {
        if (skip(value)) continue
        action(value)
    }
}
