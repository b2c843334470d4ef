/*
 * Describes the data an event header exposes, with default methods that turn the badge URLs and
 * the notification flag into View visibility constants.
 */
package norbevel.novi.sportsbook.models

import android.view.View

interface IEventHeaderModel {
    fun clone(): IEventHeaderModel

    val awayBadgeUrl: String?
    val league: String?

    fun getBadgeVisibility(): Int {
        // VISIBLE only when both URLs are non-empty; otherwise INVISIBLE, which keeps the badge's
        // space in the layout.
        val home = homeBadgeUrl
        val away = awayBadgeUrl
        return if (home.isNullOrEmpty() || away.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
    }

    val regionImageUrl: String?
    val tooltipText: List<String>?
    var dropdownEventsCount: Int?

    val hasNotificationList: Boolean?

    fun getNotificationImageVisibility(): Int {
        // A null flag counts as false and gives GONE.
        return if (hasNotificationList == true) View.VISIBLE else View.GONE
    }

    val homeBadgeUrl: String?

    val homeAwayNames: Pair<String, String>?
}
