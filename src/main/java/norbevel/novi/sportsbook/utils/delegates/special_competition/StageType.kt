/*
 * Match kinds keyed by string tag; isActual compares a discriminator against MATCH_ACTUAL.type.
 */
package norbevel.novi.sportsbook.utils.delegates.special_competition

enum class StageType(val type: String) {
    MATCH_ACTUAL("Actual"),
    MATCH_RESULTED("Resulted"),
    MATCH_PLACEHOLDER("PlaceHolder"),

}
