package norbevel.novi.sportsbook.fragments.casino

import android.os.Bundle
import norbevel.novi.sportsbook.base.ViewState
import norbevel.novi.sportsbook.models.casino.models.CasinoProvidersChipModel
import norbevel.novi.sportsbook.ui.viewmodels.casino.CasinoFlatGamesViewModel
import norbevel.novi.sportsbook.ui.viewmodels.casino.ProvidersBottomSheetViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * All games of a casino category (or of the chosen providers), loaded a page at a time as the
 * grid scrolls. The toolbar's sorting menu and providers sheet change what is listed; the toolbar
 * shows the number of games.
 */
class CasinoFlatGamesFragment : CasinoGamesGridFragment<CasinoFlatGamesViewModel>() {

    override val viewModel: CasinoFlatGamesViewModel by viewModel()

    private val providersViewModel: ProvidersBottomSheetViewModel by sharedViewModel()

    /** The providers the games are filtered by, as last applied. */
    private var appliedProviders: List<CasinoProvidersChipModel>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = CasinoFlatGamesFragmentArgs.fromBundle(requireArguments())
        viewModel.updateOriginAndSyName(args.origin, args.sysname, args.title)
    }

    override fun onScrolledTo(position: Int) {
        viewModel.handelPrefetchPosition(position)
    }

    override fun onResume() {
        super.onResume()
        viewModel.observeGameSize(viewLifecycleOwner) { casinoAppViewModel.postGameSize(it.toString()) }
        viewModel.observeFilteredProvidersGames(viewLifecycleOwner) { casinoAppViewModel.postProvidersSize(it) }
        viewModel.observeEmptyDataGameSet(viewLifecycleOwner) { empty -> if (empty) showEmpty(true) }
        casinoAppViewModel.sortingAction = { viewModel.updateSorting(it) }
        providersViewModel.observeSelectedProviders(viewLifecycleOwner) { providers ->
            // The first delivery with nothing chosen is the sheet's initial state, not a filter.
            if (appliedProviders == null && providers.isEmpty()) return@observeSelectedProviders
            if (providers == appliedProviders) return@observeSelectedProviders
            appliedProviders = providers
            viewModel.updateProvidersString()(providers)
            viewModel.resetGames()
            viewModel.fetchGames()
        }
        if (viewModel.viewState !is ViewState.Loaded) viewModel.fetchData()
    }

    override fun onPause() {
        super.onPause()
        casinoAppViewModel.sortingAction = null
        viewModel.stopObservation(viewLifecycleOwner)
    }
}
