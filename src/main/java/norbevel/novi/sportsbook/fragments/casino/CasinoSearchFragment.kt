package norbevel.novi.sportsbook.fragments.casino

import android.os.Bundle
import norbevel.novi.sportsbook.ui.viewmodels.casino.CasinoSearchViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Game search of a casino lobby: the toolbar's search field drives it. Until three letters are
 * typed it lists the lobby's games; from then on the games matching the text.
 */
class CasinoSearchFragment : CasinoGamesGridFragment<CasinoSearchViewModel>() {

    override val viewModel: CasinoSearchViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments are the ones the lobby's search action sends: sysname, origin and title.
        viewModel.updateOriginAndSyName(arguments?.getInt(ORIGIN), arguments?.getString(SYSNAME))
    }

    override fun onResume() {
        super.onResume()
        casinoAppViewModel.observeTextChange(viewLifecycleOwner) { viewModel.getTextInput()(it) }
        viewModel.showData()
    }

    override fun onPause() {
        super.onPause()
        casinoAppViewModel.removeSearchFocus()
        viewModel.stopObservation(viewLifecycleOwner)
    }

    private companion object {
        const val SYSNAME = "sysname"
        const val ORIGIN = "origin"
    }
}
