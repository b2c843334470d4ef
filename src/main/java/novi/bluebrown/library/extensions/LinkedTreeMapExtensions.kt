/*
 * Returns a new map with the first character of each key upper-cased using Locale.ROOT, and leaves
 * the receiver unchanged.
 */
package novi.bluebrown.library.extensions

import com.google.gson.internal.LinkedTreeMap

import java.util.Locale

fun <V> LinkedTreeMap<String, V>.capitalizeFirstKeyLetter(): LinkedTreeMap<String, V> {
    val temp = LinkedTreeMap<String, V>()
    for ((key, value) in this) {
        // null or empty keys are skipped
        key?.takeIf { it.isNotEmpty() }?.let {
            val capitalize = it.first().toString()
            // "userName" becomes "UserName"; when two keys are equal after capitalizing, the value
            // written last is kept.
            val other = capitalize.uppercase(Locale.ROOT) + it.drop(1)
            temp[other] = value
        }
    }
    return temp
}
