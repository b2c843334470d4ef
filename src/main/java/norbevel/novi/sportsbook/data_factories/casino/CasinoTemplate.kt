/*
 * Maps each casino layout template to the type string that identifies it.
 */
package norbevel.novi.sportsbook.data_factories.casino

/**
 * Constant names differ from their strings, for example TopLayout holds "top_layout", so matching
 * must use type, not name.
 */
enum class CasinoTemplate(val type: String) {
    ΟΝΕ_ROW_SMALL("v2_onerow_small"),
    ΟΝΕ_ROW_MEDIUM("v2_onerow_medium"),
    ΟΝΕ_ROW_FIRST_LARGE("v2_onerow_first_large"),
    TWO_ROW_SMALL("v2_tworow_small"),
    DOUBLE_EXTRA("double_extra"),
    DOUBLE_HIGH("double_high"),
    THEME("v2_theme"),
    HOTRIGHTNOW("v2_hot_right_now"),
    TRENDING("v2_trending_now"),
    TopLayout("top_layout"),
    TWO_ROW_MID("v2_tworow_medium"),
    PROVIDER_OF_THE_WEEK("provider_of_the_week"),
    ONE_ROW_LARGE("v2_onerow_large")
}
