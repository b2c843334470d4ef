package norbevel.novi.sportsbook.ui.viewmodels

import java.util.EnumMap
import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.models.local.MarketTunerSysnameCaption

/**
 * Holds the markets the user tuned in (picked to show) per screen, keyed by bet view.
 */
class MarketTunerViewModel(application: VelbetecApplication) : BaseViewModel(application) {

    /**
     * The screens that have a market tuner of their own.
     */
    enum class MarketTunerScreen {
        PRELIVE,
        PRELIVE_ENRICHED
    }

    private val tunedMarkets =
        EnumMap<MarketTunerScreen, Map<String, Set<MarketTunerSysnameCaption>>>(MarketTunerScreen::class.java)

    /**
     * Forgets the markets tuned on the given screen, so it opens with its default markets.
     */
    fun onClearMarketsScreen(screen: MarketTunerScreen) {
        tunedMarkets.remove(screen)
    }
}
