/*
 * Gathers what the bet info row of an open bet on an event page binds. Captions and odds come from
 * betDefinition and are empty when it is null. Stake and returns come from openBet, formatted for
 * userModel. Visibility comes from the flags. As an OpenBetsDefinitionConformer, the model can be
 * cloned with its live game web view toggled.
 */
package norbevel.novi.sportsbook.models.live_page.openbets

import android.view.View
import norbevel.novi.sportsbook.models.userbets.openbets.LiveGameConformer
import norbevel.novi.sportsbook.models.userbets.openbets.OpenBetsDefinitionConformer
import norbevel.novi.sportsbook.models.userbets.openbets.OpenBetsWebViewBinderModel
import norbevel.novi.sportsbook.models.userbets.openbets.getReturns
import norbevel.novi.sportsbook.utils.extensions.getPrice
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItem
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItemDetail
import novi.norbevel.library.account.models.GenericUserModel

/**
 * The bet info of an open single bet, or of the bets of an accumulator, on an event page: the
 * live game, prediction, odds, stake and returns. openBetsList holds the web views of the bets of
 * an accumulator.
 */
data class EventBetInfoBinderModel(
    override val liveGameConformer: LiveGameConformer?,
    val isHideExpandIconVisible: Boolean,
    val singleBet: Boolean,
    val userModel: GenericUserModel?,
    val expandIcon: Int,
    val openBet: OpenBetItem,
    val isExpanded: Boolean,
    val betDefinition: OpenBetItemDetail?,
    val singleOpenBetModel: Any? = null,
    val liveGamesBetContextId: Int? = null,
    val actualPrice: Int? = null,
    val showOdds: Boolean = true,
    val isAccumulatorBet: Boolean = false,
    val openBetsList: List<OpenBetsWebViewBinderModel>? = null
) : OpenBetsDefinitionConformer {

    /**
     * Starts from expandIcon but can be reassigned. A data class copy, and so clone, rebuilds it
     * from expandIcon and loses any reassigned value.
     */
    override var expandStateIcon: Int? = expandIcon

    val id: Int get() = openBet.id
    val predictionCaption: String get() = betDefinition?.predictionCaption.orEmpty()
    val betTypeCaption: String get() = betDefinition?.betTypeCaption.orEmpty()
    val odds: String get() = betDefinition?.placementPriceText.orEmpty()
    val price: String get() = openBet.getPrice(userModel)
    val returns: String get() = openBet.getReturns(userModel)

    /**
     * GONE rather than INVISIBLE, so the odds give up their space when showOdds is false.
     */
    val oddsVisibility: Int get() = if (showOdds) View.VISIBLE else View.GONE
    /**
     * The flag is inverted: true hides the expand icon.
     */
    val expandIconVisibility: Int get() = if (isHideExpandIconVisible) View.GONE else View.VISIBLE

    /**
     * Changes only the live game conformer's webViewToggle and keeps every other field. When there
     * is no conformer, the copy keeps null.
     */
    override fun clone(webViewToggle: Boolean): OpenBetsDefinitionConformer =
        copy(liveGameConformer = liveGameConformer?.copy(webViewToggle = webViewToggle))
}
