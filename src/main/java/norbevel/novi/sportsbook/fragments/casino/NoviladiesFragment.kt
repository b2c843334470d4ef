/*
 * Fills in the three members the lobby base class needs for this lobby: its own view model, its
 * origin request value and its navigation destination id.
 */
package norbevel.novi.sportsbook.fragments.casino

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.ui.viewmodels.casino.NoviladiesViewModel
import novi.norbevel.library.casino.request.OriginRequest
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The Noviladies lobby.
 */
class NoviladiesFragment : CasinoLobbyFragment<NoviladiesViewModel>() {

    override val viewModel: NoviladiesViewModel by viewModel()

    override val origin: OriginRequest = OriginRequest.NoviLadies

    override val destinationId: Int = R.id.noviladiesDest
}
