package novi.norbevel.library.sportsbook.request

import novi.bluebrown.library.NoviRequest

/**
 * The current gala promotion, from the marketing API like the navigation banners.
 */
class GalaPromotionRequest : NoviRequest() {

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = "mrk/api/GalaPromotion"
        set(value) {}
}
