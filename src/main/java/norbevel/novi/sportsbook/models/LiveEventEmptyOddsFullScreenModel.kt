package norbevel.novi.sportsbook.models

/**
 * The placeholder row of the full screen live event when it has no odds to show.
 */
class LiveEventEmptyOddsFullScreenModel {
    override fun equals(other: Any?): Boolean = other is LiveEventEmptyOddsFullScreenModel
    override fun hashCode(): Int = javaClass.hashCode()
}
