package norbevel.novi.sportsbook.fragments.registration.models

/**
 * The offers agreement of registration: whether the user wants offers at all and, per channel,
 * whether that channel is allowed. A null channel has not been answered.
 */
data class BonusOfferData(
    val userWantsOffers: Boolean? = null,
    val emailOffer: Boolean? = null,
    val smsOffer: Boolean? = null,
    val phoneCallOffer: Boolean? = null
)
