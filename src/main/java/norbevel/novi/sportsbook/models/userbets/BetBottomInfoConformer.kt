/*
 * Holds a bet's footer data and derives the bell icon drawable and its pixel size from
 * betNotificationEnabled.
 */
package norbevel.novi.sportsbook.models.userbets

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.utils.extensions.dpToPx

data class BetBottomInfoConformer(@JvmField val dateIssued: String, @JvmField val placementUnixDate: Long?, @JvmField val idIssued: Int?, @JvmField var betNotificationEnabled: Boolean, @JvmField var showRebetButton: Boolean) {
    /**
     * These are computed once at construction, so changing betNotificationEnabled later does not
     * update the icon or its size.
     */
    val bellIcon: Int = if (betNotificationEnabled) R.drawable.ic_alert_on_dark else R.drawable.ic_alert_off_dark_05_alpha
    val bellIconHeight: Int = if (betNotificationEnabled) 15.0F.dpToPx() else 14F.dpToPx()
    val bellIconWidth: Int = if (betNotificationEnabled) 15F.dpToPx() else 12.5F.dpToPx()
}
