package norbevel.novi.sportsbook.ui.viewmodels.activities

/**
 * The screens a banner can lead to, and the screen whose banners are fetched.
 */
enum class BannersScreen {
    PRELIVE,
    LIVE,
    COUPON,
    VIRTUALS,
    BETREQUEST
}
