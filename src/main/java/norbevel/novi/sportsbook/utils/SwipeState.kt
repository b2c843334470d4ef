package norbevel.novi.sportsbook.utils

/** A bet slip row as the user swiped it: at rest, or swiped open to show its remove action. */
@Suppress("EnumEntryName")
enum class SwipeState {
    initial,
    swiped
}
