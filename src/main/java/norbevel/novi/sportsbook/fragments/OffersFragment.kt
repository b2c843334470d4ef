package norbevel.novi.sportsbook.fragments

import novi.bluebrown.library.sportsbook.SportBookStorage

/**
 * The sportsbook offers: the promotions page in the user's language.
 */
class OffersFragment : WebPageFragment() {

    override fun pageUrl(): String? = SportBookStorage.shared.getPromotionsUrl()
}
