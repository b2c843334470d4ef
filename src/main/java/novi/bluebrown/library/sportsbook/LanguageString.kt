package novi.bluebrown.library.sportsbook

/**
 * Holds only the uk text, which defaults to an empty string when absent.
 */
data class LanguageString(
    val uk: String = ""
) {
    // Always mirrors uk; assignments are ignored
    var value: String
        get() = uk
        set(value) {
        }
}
