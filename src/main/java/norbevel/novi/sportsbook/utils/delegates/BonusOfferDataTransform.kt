package norbevel.novi.sportsbook.utils.delegates

import norbevel.novi.sportsbook.fragments.registration.models.BonusOfferData
import norbevel.novi.sportsbook.fragments.registration.models.BonusOptions

/**
 * The offers agreement after the user ticked or unticked one channel: the channel takes
 * [wantsBonus], the others keep their answers, and the user wants offers while any channel is
 * allowed.
 */
fun bonusOfferDataTransform(wantsBonus: Boolean, bonusOfferData: BonusOfferData?): (BonusOptions) -> BonusOfferData = { option ->
    val current = bonusOfferData ?: BonusOfferData()
    val updated = when (option) {
        BonusOptions.EMAIL -> current.copy(emailOffer = wantsBonus)
        BonusOptions.SMS -> current.copy(smsOffer = wantsBonus)
        BonusOptions.PHONE -> current.copy(phoneCallOffer = wantsBonus)
    }
    updated.copy(userWantsOffers = updated.emailOffer == true || updated.smsOffer == true || updated.phoneCallOffer == true)
}
