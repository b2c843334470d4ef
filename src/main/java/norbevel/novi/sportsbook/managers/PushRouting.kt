package norbevel.novi.sportsbook.managers

/*
 * The routing steps PushManager chains to pick the notification for a push's "destination" value.
 */

/**
 * Maps the input with [first], then runs the action of the first pair whose condition holds for
 * the mapped value; null when none holds.
 */
fun <A, B, R> pairConditionedCurriedChain(first: (A) -> B, conditions: List<Pair<(B) -> Boolean, (B) -> R>>): (A) -> R? = { input ->
    val value = first(input)
    conditions.firstOrNull { it.first(value) }?.second?.invoke(value)
}

/** The destination named by a push's "destination" value (case ignored); null when unknown. */
fun getDestinationInstance(value: String): NotificationRoutingDestinations? =
    NotificationRoutingDestinations.values().firstOrNull { it.name.equals(value, ignoreCase = true) }

/** An event of the sportsbook, live or pre-live. */
fun isEventInstance(destination: NotificationRoutingDestinations?): Boolean =
    destination == NotificationRoutingDestinations.event

/** A page of the app the notification opens by its name alone. */
fun isMarketingInstance(destination: NotificationRoutingDestinations?): Boolean = when (destination) {
    NotificationRoutingDestinations.live,
    NotificationRoutingDestinations.prelive,
    NotificationRoutingDestinations.prelivecoupon,
    NotificationRoutingDestinations.coupon,
    NotificationRoutingDestinations.virtuals,
    NotificationRoutingDestinations.casino,
    NotificationRoutingDestinations.livecasino,
    NotificationRoutingDestinations.marketing,
    NotificationRoutingDestinations.offers,
    NotificationRoutingDestinations.novileague -> true
    else -> false
}

fun isBetRadioInstance(destination: NotificationRoutingDestinations?): Boolean =
    destination == NotificationRoutingDestinations.betradio

fun isWebDestinationInstance(destination: NotificationRoutingDestinations?): Boolean =
    destination == NotificationRoutingDestinations.web
