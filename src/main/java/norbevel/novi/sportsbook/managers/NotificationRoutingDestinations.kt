package norbevel.novi.sportsbook.managers

/**
 * Where a push notification leads. The names are the values of a push's "destination" key, so
 * they stay lower case.
 */
@Suppress("EnumEntryName")
enum class NotificationRoutingDestinations {
    event,
    live,
    prelive,
    prelivecoupon,
    coupon,
    virtuals,
    casino,
    livecasino,
    web,
    marketing,
    offers,
    novileague,
    betradio
}
