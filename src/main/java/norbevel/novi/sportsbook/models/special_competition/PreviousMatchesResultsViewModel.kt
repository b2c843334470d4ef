/*
 * Splits an int pair into background and text values; equality uses only the pair.
 */
package norbevel.novi.sportsbook.models.special_competition

data class PreviousMatchesResultsViewModel(val imageSection: Pair<Int, Int>) {
    val backgroundImage: Int = imageSection.first
    val imageText: Int = imageSection.second
}
