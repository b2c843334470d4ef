/*
 * Casino banner model with optional title, background icon and banner action buttons, all
 * initially null.
 */
package novi.bluebrown.library.casino.response

import novi.bluebrown.library.sportsbook.response.models.BannerActionsNative

class BannersDataCasino {
    var title: String? = null
    var backgroundIcon: String? = null
    var actionButtons: BannerActionsNative? = null
}
