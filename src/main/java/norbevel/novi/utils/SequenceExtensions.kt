package norbevel.novi.utils

/**
 * Maps the elements in order until one maps without throwing and to a non-null value, and returns
 * that value; null when none does. Elements after the first success are not mapped.
 */
fun <T, R : Any> Sequence<T>.tryMapUntilFirstSuccess(mapper: (T) -> R?): R? {
    for (element in this) {
        val mapped = try {
            mapper(element)
        } catch (e: Exception) {
            null
        }
        if (mapped != null) return mapped
    }
    return null
}
