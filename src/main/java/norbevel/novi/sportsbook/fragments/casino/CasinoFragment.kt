/*
 * The main casino lobby: it sets the view model, requests layouts for the Casino origin and gives
 * the opened screens casinoDest as their origin.
 */
package norbevel.novi.sportsbook.fragments.casino

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.ui.viewmodels.casino.CasinoViewModel
import novi.norbevel.library.casino.request.OriginRequest
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The casino lobby, start of the casino graph.
 */
class CasinoFragment : CasinoLobbyFragment<CasinoViewModel>() {

    override val viewModel: CasinoViewModel by viewModel()

    override val origin: OriginRequest = OriginRequest.Casino

    /**
     * Passed to the all-games screen as the origin it came from.
     */
    override val destinationId: Int = R.id.casinoDest
}
