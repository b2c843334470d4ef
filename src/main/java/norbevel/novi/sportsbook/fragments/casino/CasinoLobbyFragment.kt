package norbevel.novi.sportsbook.fragments.casino

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.base.ViewState
import norbevel.novi.sportsbook.data_factories.casino.CasinoDataFactory
import norbevel.novi.sportsbook.fragments.BinderListFragment
import norbevel.novi.sportsbook.managers.ActivityRouter.goToWebCasinoGameActivity
import norbevel.novi.sportsbook.models.LoadingModel
import norbevel.novi.sportsbook.models.casino.models.GameDemoBottomSheetModel
import norbevel.novi.sportsbook.ui.adapters.binders.LoadingBinder
import norbevel.novi.sportsbook.ui.binders.casino.LayoutCategoriesBinder
import norbevel.novi.sportsbook.ui.viewmodels.casino.CasinoAppViewModel
import novi.norbevel.library.casino.NoviCasinoStorage
import novi.norbevel.library.casino.controllers.CasinoGamesController
import novi.norbevel.library.casino.request.OriginRequest
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * A lobby of the casino's bottom bar (casino, live casino, Noviladies): the user's favourites
 * first, then every layout of the lobby as a row of games. A row's header opens all its games; a
 * game opens the game screen.
 */
abstract class CasinoLobbyFragment<V : BaseViewModel> : BinderListFragment<V>() {

    /** The lobby the requests are made for. */
    protected abstract val origin: OriginRequest

    /** This lobby's destination id; the screens it opens receive it as their origin. */
    protected abstract val destinationId: Int

    private val dataFactory: CasinoDataFactory by inject()
    private val casinoAppViewModel: CasinoAppViewModel by sharedViewModel()
    private val gamesController by lazy { CasinoGamesController() }

    private val openAllGames: (Pair<String?, String?>) -> Unit = { (sysname, caption) ->
        sysname?.let {
            navigateSafely(CasinoFragmentDirections.actionCasinoToAllGames(it, destinationId, caption.orEmpty()))
        }
    }

    private val openGame: (GameDemoBottomSheetModel) -> Unit = { game ->
        game.gameId?.let { activity?.goToWebCasinoGameActivity(it) }
    }

    override fun createBinders(): List<BaseItemViewBinder<*, *>> = listOf(
        LoadingBinder(),
        LayoutCategoriesBinder(onAllClick = openAllGames, onGameClick = openGame)
    )

    /**
     * A failed load shows an empty lobby instead of the loading placeholder.
     */
    override fun render(viewState: ViewState) {
        super.render(if (viewState is ViewState.Error) ViewState.Loaded(emptyList<Any>()) else viewState)
    }

    override fun onResume() {
        super.onResume()
        casinoAppViewModel.fetchFavourites()
        fetchLayouts()
    }

    override fun onPause() {
        super.onPause()
        viewModel.stopObservation(viewLifecycleOwner)
    }

    private fun fetchLayouts() {
        if (viewModel.viewState !is ViewState.Loaded) {
            viewModel.viewState = ViewState.Loading(listOf(LoadingModel(R.drawable.ic_logo_toolbar_n_dark, R.color.colorWhite)))
        }
        viewModel.disposableWithError(gamesController.response, { response ->
            val favouriteGames = NoviCasinoStorage.shared.favouritesSysNames
            val favourites = NoviCasinoStorage.shared.favourites
                ?.let { dataFactory.handleLayoutFavourites()(it) }
                .orEmpty()
            val layouts = dataFactory.handleLayouts(emptyMap(), emptyMap(), favouriteGames)(response)
            viewModel.viewState = ViewState.Loaded(favourites + layouts)
        }, { error ->
            viewModel.viewState = ViewState.Error(error)
        })
        gamesController.initRequest(LAYOUTS_LIMIT, GAMES_LIMIT, origin)
        gamesController.fetchData()
    }

    private companion object {
        /** How many layouts a lobby asks for, and how many games per layout. */
        const val LAYOUTS_LIMIT = "20"
        const val GAMES_LIMIT = "12"
    }
}
