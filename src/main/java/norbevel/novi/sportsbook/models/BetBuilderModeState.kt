/*
 * The two positions of the bet builder switch of an event.
 */
package norbevel.novi.sportsbook.models

enum class BetBuilderModeState {
    BET_BUILDER_ON,
    BET_BUILDER_OFF
}
