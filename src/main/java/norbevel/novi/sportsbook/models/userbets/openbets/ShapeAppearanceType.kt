package norbevel.novi.sportsbook.models.userbets.openbets

/**
 * The corners of an open bet card: rounded at the bottom (NORMAL), square (NO_ROUNDED), or the
 * stacked look of a bet builder inside a combo (BB_COMBO).
 */
enum class ShapeAppearanceType {
    NORMAL,
    NO_ROUNDED,
    BB_COMBO
}
