package norbevel.novi.sportsbook.fragments.casino

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.ui.viewmodels.casino.CasinoSkillzViewModel
import novi.norbevel.library.casino.request.OriginRequest
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The Skillz games lobby. Its "origin" argument names the lobby it was opened from.
 */
class SkillzFragment : CasinoLobbyFragment<CasinoSkillzViewModel>() {

    override val viewModel: CasinoSkillzViewModel by viewModel()

    override val origin: OriginRequest = OriginRequest.Skillz

    override val destinationId: Int = R.id.skillzDest
}
