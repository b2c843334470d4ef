package norbevel.novi.sportsbook.ui.viewmodels.casino

/**
 * The order of a casino games list, as the user picks it in the sorting menu.
 */
enum class SortingAction {
    POPULAR,
    NEWEST,
    ALPHABET,
    REVERSE_ALPHABET;

    companion object {
        /** The sorting menu's name for alphabetical order. */
        val ALPHABETIC: SortingAction = ALPHABET
    }
}
