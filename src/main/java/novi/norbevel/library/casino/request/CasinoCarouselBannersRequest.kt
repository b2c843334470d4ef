package novi.norbevel.library.casino.request

import novi.bluebrown.library.NoviRequest

/**
 * The carousel banners of a lobby tab, from the marketing API, e.g.
 * "mrk/api/live-casino/CarouselBanners". A null origin gives "mrk/api/CarouselBanners".
 */
class CasinoCarouselBannersRequest(private val origin: OriginRequest?) : NoviRequest() {

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = "mrk/api/" + CasinoCarouselBannersRequestHandleOrigin(origin) + "CarouselBanners"
        set(value) {}
}
