/*
 * Fills the bottom-info section of an open-bet cell from its bet: the placement date formatted in
 * the device locale, the raw date value, the bet id and the push-subscription flag. The cell
 * passed in is mutated and returned as the same instance.
 */
package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.models.userbets.BetBottomInfoBinderModel
import norbevel.novi.sportsbook.models.userbets.BetBottomInfoConformer
import norbevel.novi.sportsbook.models.userbets.openbets.OpenBetsCell
import norbevel.novi.sportsbook.utils.extensions.DateFormatType
import norbevel.novi.sportsbook.utils.extensions.toStringFormat

import java.util.Locale

import kotlin.Pair

import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItem

internal object BottomInfoRowMapper : (Pair<OpenBetItem, OpenBetsCell>) -> OpenBetsCell {
    override fun invoke(pair: Pair<OpenBetItem, OpenBetsCell>): OpenBetsCell {
        val item = pair.first
        val cell = pair.second
        // A missing placement date gives an empty date string and a null placementUnixDate; a null
        // subscription flag counts as disabled.
        val conformer =
            BetBottomInfoConformer(
                dateIssued = item.placementDate?.toStringFormat(
                    format = DateFormatType.longDateAndShortTimeSlash,
                    locale = Locale.getDefault()
                ) ?: "",
                showRebetButton = true,
                placementUnixDate = item.placementDate?.time,
                idIssued = item.id,
                betNotificationEnabled = item.isPushNotificationSubscribed == true
            )

        cell.bottomInfo = BetBottomInfoBinderModel(conformer)
        return cell
    }
}
