package norbevel.novi.sportsbook.models

import norbevel.novi.sportsbook.fragments.BottomMessageFragment

/**
 * A message sheet with two actions, each a button text and what it does with the sheet.
 */
data class BottomMessageModel(
    val message: String,
    val dialogActionIgnore: Pair<String, (BottomMessageFragment) -> Unit>,
    val dialogActionRememberMe: Pair<String, (BottomMessageFragment) -> Unit>
)
