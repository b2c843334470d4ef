package norbevel.novi.sportsbook.data_factories

/**
 * The part of the registration verification step a server message belongs to.
 */
enum class Section {
    MOBILE,
    EMAIL,
    MOBILERESEND,
    EMAILRESEND,
    GENERICERROR
}
