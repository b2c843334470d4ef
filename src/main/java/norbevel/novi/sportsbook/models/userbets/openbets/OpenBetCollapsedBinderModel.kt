/*
 * Turns an open bet item into the flat values shown for a collapsed bet row. The cashout,
 * definition count and live-marker visibilities are derived once at construction. The secondary
 * constructor maps the bet item and user into the primary fields, and the type caption is resolved
 * later through a string delegate.
 */
package norbevel.novi.sportsbook.models.userbets.openbets

import android.view.View
import norbevel.novi.sportsbook.utils.delegates.GetStringDelegate
import norbevel.novi.sportsbook.utils.extensions.getDefinitionCount
import norbevel.novi.sportsbook.utils.extensions.getDefinitionCountVisibility
import norbevel.novi.sportsbook.utils.extensions.getPredictions
import norbevel.novi.sportsbook.utils.extensions.getPrice
import norbevel.novi.sportsbook.utils.extensions.getTypeCaption
import novi.norbevel.library.account.models.GenericUserModel
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItem

data class OpenBetCollapsedBinderModel(
    val id: Int,
    val cashoutButtonConformer: CashoutButtonConformer,
    val type: String,
    val predictions: String,
    val price: String,
    val definitionCount: Int,
    private val hasLiveGames: Boolean,
    private val isBetBuilder: Boolean?
) {

    /**
     * Only an explicit true hides cashout; a null or false bet-builder flag leaves it visible.
     */
    val cashoutVisibility = if (isBetBuilder == true) View.GONE else View.VISIBLE

    val definitionCountVisibility = definitionCount.getDefinitionCountVisibility()

    /**
     * Uses INVISIBLE rather than GONE, so the live marker keeps its space in the layout when there
     * are no live games.
     */
    val liveVisibility = if (hasLiveGames.not()) View.INVISIBLE else View.VISIBLE

    fun getTypeCaption(getStringDelegate: GetStringDelegate): String? {
        // Passes the bet-builder flag through unchanged, null included, so the extension decides
        // the caption for that case.
        return type.getTypeCaption(isBetBuilder, getStringDelegate)
    }

    /**
     * A missing type caption becomes an empty string. Predictions are built from each bet
     * definition's prediction caption, and a null definition list reaches getPredictions as null.
     */
    constructor(
        hasLiveGames: Boolean,
        cashoutButtonConformer: CashoutButtonConformer,
        data: OpenBetItem,
        userModel: GenericUserModel?
    ) : this(
        id = data.id,
        cashoutButtonConformer = cashoutButtonConformer,
        type = data.userBetTypeCaption.orEmpty(),
        predictions = getPredictions(
            predictionCaptions = data.betDefinitions?.map { it.predictionCaption },
        ),
        price = data.getPrice(user = userModel),
        definitionCount = data.getDefinitionCount(),
        hasLiveGames = hasLiveGames,
        isBetBuilder = data.isBetBuilder,
    )
}
