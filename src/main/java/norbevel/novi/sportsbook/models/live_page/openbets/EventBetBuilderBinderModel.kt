/*
 * Builds the display state for one Bet Builder bet in an open-bets list. The secondary constructor
 * maps an OpenBetItem, its detail and the user into the primary fields. The body then derives view
 * visibilities, the odds-change flags and colours from those fields. The derived values are body
 * properties, so they are computed at construction and again on each copy. Each clone method
 * returns a copy with one field changed, so toggling pin, share, compare or web view yields a new
 * instance whose derived flags match.
 */
package norbevel.novi.sportsbook.models.live_page.openbets

import android.view.View
import norbevel.novi.shared_module.SharedSportBookRepository
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.userbets.ShareBetConformer
import norbevel.novi.sportsbook.models.userbets.openbets.CurrentOddState
import norbevel.novi.sportsbook.models.userbets.openbets.LiveGameConformer
import norbevel.novi.sportsbook.models.userbets.openbets.OpenBetsCompareConformer
import norbevel.novi.sportsbook.models.userbets.openbets.OpenBetsDefinitionConformer
import norbevel.novi.sportsbook.models.userbets.openbets.OpenBetsPinConformer
import norbevel.novi.sportsbook.models.userbets.openbets.OpenBetsSortingConformer
import norbevel.novi.sportsbook.models.userbets.openbets.ShapeAppearanceType
import norbevel.novi.sportsbook.models.userbets.openbets.getCurrentOddState
import norbevel.novi.sportsbook.models.userbets.openbets.getReturns
import norbevel.novi.sportsbook.utils.extensions.getPrice
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.controllers.OddTypesEnum
import novi.norbevel.library.account.models.GenericUserModel
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItem
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItemDetail

/**
 * Primary fields hold already-formatted text (price, returns, currentOddText) next to the numbers
 * that drive the derived flags.
 */
data class EventBetBuilderBinderModel (
    override val liveGameConformer: LiveGameConformer?,
    override var expandStateIcon: Int?,
    val id: Int,
    val typeCaption: String?,
    val price: String,
    var choices: Int,
    var isExpanded: Boolean,
    val returns: String,
    val sportIcon: Int,
    val overriddenTotalPrice: String?,
    override val betPriceNum: Double?,
    override val betReturnsNum: Float?,
    var isPinned: Boolean?,
    var betCostDiscount: Double = 0.0,
    val shouldShowPrices: Boolean = true,
    val isSuspended : Boolean,
    val isCompareOddsEnabled: Boolean,
    val currentOdd: Double,
    val currentOddText: String,
    val overriddenTotalPriceNumber: Double?,
    val isBetBuilderCombo: Boolean?,
    val isFromLiveEvent: Boolean = false,
    val isBanker: Boolean = false
) : OpenBetsDefinitionConformer, OpenBetsPinConformer,
    OpenBetsSortingConformer, ShareBetConformer,
    OpenBetsCompareConformer {

    /**
     * Combo prices win over the bet item's own values when given. A missing current price falls
     * back to 0.0 and empty text, which later shows "--". The caption is always "Bet Builder", and
     * a null detail yields not suspended.
     */
    constructor(
        liveGameConformer: LiveGameConformer,
        betItemData: OpenBetItem,
        userModel: GenericUserModel?,
        isExpanded: Boolean,
        data: OpenBetItemDetail?,
        expandStateIcon: Int,
        isPinned: Boolean? = null,
        showBetCurrentOdd: Boolean = false,
        isBetBuilderCombo : Boolean = false,
        choicesSize: Int,
        bbComboPlacedPrice: Double? = null,
        bbComboCurrentPrice: Double? = null,
        bbComboCurrentPriceText: String? = null,
        bbComboPlacedPriceText: String? = null,
        isFromLiveEvent: Boolean,
        isBanker: Boolean = false,
    ) : this(
        liveGameConformer = liveGameConformer,
        id = betItemData.id,
        typeCaption = "Bet Builder",
        price = betItemData.getPrice(userModel),
        choices = choicesSize,
        isExpanded = isExpanded,
        returns = betItemData.getReturns(userModel),
        expandStateIcon = expandStateIcon,
        sportIcon = SharedSportBookRepository.getFilterIcon(data?.competitionContextSysname),
        overriddenTotalPrice = if (isBetBuilderCombo) bbComboPlacedPriceText.toString() else betItemData.overriddenTotalPriceText,
        betPriceNum = betItemData.getPrice(),
        betReturnsNum = betItemData.betReturns,
        isPinned = isPinned,
        betCostDiscount = betItemData.betCostDiscount ?: 0.0,
        isSuspended = data?.isSuspended == true,
        isCompareOddsEnabled = showBetCurrentOdd,
        currentOdd = bbComboCurrentPrice ?: betItemData.currentPrice ?: 0.0,
        currentOddText = bbComboCurrentPriceText ?: betItemData.currentPriceText ?: "",
        overriddenTotalPriceNumber = bbComboPlacedPrice ?: betItemData.overriddenTotalPrice,
        isBetBuilderCombo = isBetBuilderCombo,
        isFromLiveEvent = isFromLiveEvent,
        isBanker = isBanker
    )

    /**
     * Free-bet and bet-amount titles exclude each other. Unsuspended, non-combo with discount 2.5
     * shows free bet only, and discount 0.0 shows the amount title only. Suspended or combo hides
     * both. A null isBetBuilderCombo counts as non-combo here.
     */
    val freeBetVisibility: Int = if (!isSuspended && isBetBuilderCombo != true && betCostDiscount > 0.0) View.VISIBLE else View.GONE

    val betAmountTitleVisibility: Int =  if (!isSuspended && isBetBuilderCombo != true && !(betCostDiscount > 0.0)) View.VISIBLE else View.GONE

    val isSuspendedVisibility = if (isSuspended) View.VISIBLE else View.GONE

    val bankerIconVisibility: Int = if (isBanker) View.VISIBLE else View.GONE

    /**
     * Reads the account's odd format once at construction; non-decimal formats keep the layout
     * space but hide the price.
     */
    val placementPriceVisibility =
        if (NoviAccountStorage.shared.currentOdd?.oddTypeEnum != OddTypesEnum.Decimal) View.INVISIBLE else View.VISIBLE

    val hideBetCurrentOdd = isSuspended || !isCompareOddsEnabled

    val shapeAppearance = if (isBetBuilderCombo == true) ShapeAppearanceType.BB_COMBO else ShapeAppearanceType.NORMAL

    /**
     * Unlike the lines above, a null isBetBuilderCombo hides this, since only an explicit false
     * shows it.
     */
    val betBuilderComboVisibility = if (isBetBuilderCombo == false) View.VISIBLE else View.GONE

    /**
     * Compare state is only worked out when compare is on and the bet is not suspended. Otherwise
     * UNCONFIGURED makes both showOddsIncrease and showOddsDecrease false.
     */
    private val currentOddVolatilityState = if (isSuspended || !isCompareOddsEnabled) {
        CurrentOddState.UNCONFIGURED
    } else {
        (
            Pair(
                first = currentOdd,
                second = overriddenTotalPriceNumber,
            )
        ).getCurrentOddState()
    }

    val showOddsIncrease = currentOddVolatilityState == CurrentOddState.POSITIVE
    val showOddsDecrease = currentOddVolatilityState == CurrentOddState.NEGATIVE

    /**
     * With the fallback currentOdd of 0.0, or any odd at or below 1, the text is "--" rather than
     * the supplied text.
     */
    val betCurrentOddText: String = if (currentOdd <= 1) "--" else currentOddText

    /**
     * Indicators hide for equal odds or a current odd at or below 1, even when the state is
     * POSITIVE or NEGATIVE.
     */
    val hideIndicators = if (currentOddVolatilityState == CurrentOddState.EQUAL || currentOdd <= 1) true else false

    /**
     * From a live event it is always whiteWith8Alpha. Otherwise an expanded row gives
     * whiteWith40Alpha and a collapsed row gives white.
     */
    val accumulatorExpandColor = if (isExpanded) if (isFromLiveEvent) R.color.whiteWith8Alpha else R.color.whiteWith40Alpha else if (isFromLiveEvent) R.color.whiteWith8Alpha else R.color.white

    /**
     * A null liveGameConformer stays null in the copy.
     */
    override fun clone(webViewToggle: Boolean): OpenBetsDefinitionConformer {
        return copy(liveGameConformer = liveGameConformer?.copy(webViewToggle))
    }

    override fun cloneForPin(isPinned: Boolean): OpenBetsDefinitionConformer {
        return copy(isPinned = isPinned)
    }

    override fun cloneForShare(showPrices: Boolean): Any {
        return copy(shouldShowPrices = showPrices)
    }

    /**
     * Copying with a new compare flag recomputes currentOddVolatilityState, hideBetCurrentOdd and
     * the indicator flags.
     */
    override fun cloneForCompare(isCompareActive: Boolean): OpenBetsDefinitionConformer {
        return copy(isCompareOddsEnabled = isCompareActive)
    }
}
