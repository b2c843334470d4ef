/*
 * Wraps a list of ActionButtonNative entries as one response object.
 */
package novi.bluebrown.library.casino.response

data class ActionButtonNativeArray(
    val native: List<ActionButtonNative>
)
