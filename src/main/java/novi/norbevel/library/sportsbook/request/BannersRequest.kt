/*
 * Describes a GET request to the navigation banners path; assigning method is ignored.
 */
package novi.norbevel.library.sportsbook.request

import novi.bluebrown.library.NoviRequest

class BannersRequest : NoviRequest() {

    override var path: String = "mrk/api/NavigationBanners"

    override var method: Method
        get() = Method.GET
        set(value) {}
}
