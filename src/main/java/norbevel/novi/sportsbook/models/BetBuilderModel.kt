package norbevel.novi.sportsbook.models

/**
 * The bet builder switch above the market filters of an event that supports bet builder.
 */
data class BetBuilderModel(val mode: BetBuilderModeState) {
    val isActive: Boolean get() = mode == BetBuilderModeState.BET_BUILDER_ON
}
