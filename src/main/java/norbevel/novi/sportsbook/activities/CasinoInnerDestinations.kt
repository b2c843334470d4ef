package norbevel.novi.sportsbook.activities

/**
 * The casino screen a link or push opens inside CasinoNativeActivity (extra INNER_TAB, by name).
 * noroot means no inner screen.
 */
@Suppress("EnumEntryName")
enum class CasinoInnerDestinations {
    casino,
    liveCasino,
    noviladies,
    promotions,
    roadmap,
    calendar,
    noroot
}
