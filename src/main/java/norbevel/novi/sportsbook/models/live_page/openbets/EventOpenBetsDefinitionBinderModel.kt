/*
 * Exposes the texts of one detail of an open bet for a row. Captions and placement price come from
 * the detail, with null read as empty, while stake and returns come from the whole open bet for
 * the user.
 */
package norbevel.novi.sportsbook.models.live_page.openbets

import android.view.View
import norbevel.novi.sportsbook.models.userbets.openbets.LiveGameConformer
import norbevel.novi.sportsbook.models.userbets.openbets.OpenBetsDefinitionConformer
import norbevel.novi.sportsbook.models.userbets.openbets.getReturns
import norbevel.novi.sportsbook.utils.extensions.getPrice
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItem
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItemDetail
import novi.norbevel.library.account.models.GenericUserModel

/**
 * A bet of an open accumulator or system bet on an event page. Stake and returns show only on the
 * last bet of a system bet.
 */
data class EventOpenBetsDefinitionBinderModel(
    val betDefinition: OpenBetItemDetail,
    val liveGameConformerModel: LiveGameConformer,
    val openBet: OpenBetItem,
    val user: GenericUserModel?,
    val isAccumulator: Boolean,
    val isSystemBet: Boolean,
    val isLastDef: Boolean,
    override var expandStateIcon: Int? = null
) : OpenBetsDefinitionConformer {

    override val liveGameConformer: LiveGameConformer get() = liveGameConformerModel

    val predictionCaption: String get() = betDefinition.predictionCaption.orEmpty()
    val betTypeCaption: String get() = betDefinition.betTypeCaption.orEmpty()
    val odds: String get() = betDefinition.placementPriceText.orEmpty()
    /**
     * Every detail row of one bet shows the same stake text, since it reads the open bet and not
     * this detail.
     */
    val price: String get() = openBet.getPrice(user)
    val returns: String get() = openBet.getReturns(user)

    /**
     * Example: in a system bet of three details, only the third, flagged isLastDef, shows totals;
     * accumulators show totals on no row.
     */
    val totalsVisibility: Int get() = if (isSystemBet && isLastDef) View.VISIBLE else View.GONE

    /**
     * Copies the live game conformer as well, so the original keeps its toggle unchanged.
     */
    override fun clone(webViewToggle: Boolean): OpenBetsDefinitionConformer =
        copy(liveGameConformerModel = liveGameConformerModel.copy(webViewToggle = webViewToggle))
}
