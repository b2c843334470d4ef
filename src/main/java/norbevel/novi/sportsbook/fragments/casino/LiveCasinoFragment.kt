/*
 * Fills in the three members the lobby base class needs for the live casino: its own view model,
 * its origin request value and its navigation destination id.
 */
package norbevel.novi.sportsbook.fragments.casino

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.ui.viewmodels.casino.LiveCasinoViewModel
import novi.norbevel.library.casino.request.OriginRequest
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The live casino lobby.
 */
class LiveCasinoFragment : CasinoLobbyFragment<LiveCasinoViewModel>() {

    override val viewModel: LiveCasinoViewModel by viewModel()

    override val origin: OriginRequest = OriginRequest.LiveCasino

    override val destinationId: Int = R.id.liveCasinoDest
}
