/*
 * Finds the first limit request whose subtype equals the given number. It wraps that request's
 * fields and the flow trigger into a notification-change view model.
 */
package norbevel.novi.sportsbook.ui.viewmodels.account_menu.accountConformers

import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory
import norbevel.novi.sportsbook.models.account_menu.LimitsNotificationChangeViewModel
import novi.bluebrown.library.account.models.limits.LimitsRequests

internal class CreateLimitsViewModelLambda(private val data: List<LimitsRequests>?, private val flowTriggered: DetailsAccountDataFactory.FlowTriggered) : (Int) -> LimitsNotificationChangeViewModel? {
    override fun invoke(it: Int): LimitsNotificationChangeViewModel? {
        // Returns null when the data is null or no subtype matches.
        val value = data?.firstOrNull { limitsRequests -> limitsRequests.subtype == it } ?: return null
        return LimitsNotificationChangeViewModel(value.limit, value.id, value.actionDate, it, flowTriggered, value.takeAction)
    }
}
