package norbevel.novi.sportsbook.ui.viewmodels.casino

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.navigation.NavDirections
import norbevel.novi.compose_arch_module.utils.SingleLiveEvent
import norbevel.novi.sportsbook.NavGraphCasinoDirections
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel
import novi.bluebrown.library.account.NoviAccountStorage
import novi.norbevel.library.casino.NoviCasinoStorage
import novi.norbevel.library.casino.controllers.CasinoFavouritesController

/**
 * The casino activity's shared state: the toolbar (search text, game and provider counts), the
 * sorting of the games screen shown, navigation asked for by banners, and the user's favourite
 * games.
 */
class CasinoAppViewModel(application: VelbetecApplication) : BaseViewModel(application) {

    /**
     * The order the user last picked in the sorting menu.
     */
    var selectedSortingAction: SortingAction? = null
        private set

    private var sortingCallback: ((SortingAction) -> Unit)? = null

    /**
     * Set by the games screen shown to apply a sorting; invoking it also remembers the pick.
     * Null while no screen can be sorted.
     */
    var sortingAction: ((SortingAction) -> Unit)?
        get() = sortingCallback?.let { callback ->
            { sorting: SortingAction ->
                selectedSortingAction = sorting
                callback(sorting)
            }
        }
        set(value) {
            sortingCallback = value
        }

    private val searchText = MutableLiveData<String?>()
    private val gameSize = MutableLiveData<String>()
    private val providersSize = MutableLiveData<String?>()
    private val bannerSelection = SingleLiveEvent<Pair<NavDirections?, Boolean?>?>()
    private val searchFocus = SingleLiveEvent<Unit>()

    private val favouritesController by lazy { CasinoFavouritesController() }

    /**
     * The text of the toolbar's search field, after every edit.
     */
    fun postTextChange(text: String?) {
        searchText.postValue(text)
    }

    fun observeTextChange(owner: LifecycleOwner, observer: Observer<String?>) {
        searchText.observe(owner, observer)
    }

    /**
     * The number of games the shown screen lists, for the toolbar.
     */
    fun postGameSize(size: String) {
        gameSize.postValue(size)
    }

    /**
     * The applied providers for the toolbar; null or empty hides the label.
     */
    fun postProvidersSize(size: String?) {
        providersSize.postValue(size)
    }

    /**
     * Navigation a banner asks for; the flag clears the back stack to the start first.
     */
    fun postBannerSelection(direction: NavDirections?, shouldPopStart: Boolean?) {
        bannerSelection.postValue(direction to shouldPopStart)
    }

    /**
     * Asks the activity to close the keyboard of the search field.
     */
    fun removeSearchFocus() {
        searchFocus.postValue(Unit)
    }

    /**
     * Loads the user's favourite games into the casino storage; guests have none.
     */
    fun fetchFavourites() {
        if (NoviAccountStorage.shared.userSession?.isAuthenticated != true) {
            NoviCasinoStorage.shared.favouritesSysNames = emptySet()
            return
        }
        disposable(favouritesController.response) { NoviCasinoStorage.shared.isFavouritesChanged(it) }
        favouritesController.fetchData()
    }

    /**
     * Opens the virtual sports games of the casino, on a fresh back stack.
     */
    fun handleCasinoVirtuals() {
        postBannerSelection(
            NavGraphCasinoDirections.actionGlobalAllGames(CASINO_VIRTUALS, 0, app.getString(R.string.menu_virtuals)),
            true
        )
    }

    fun observeGameSizeToolBar(owner: LifecycleOwner, observer: Observer<String>) {
        gameSize.observe(owner, observer)
    }

    fun observeProvidersSizeToolBar(owner: LifecycleOwner, observer: Observer<String?>) {
        providersSize.observe(owner, observer)
    }

    fun observeBannerSelection(owner: LifecycleOwner, observer: Observer<Pair<NavDirections?, Boolean?>?>) {
        bannerSelection.observe(owner, observer)
    }

    fun observeSearchFocus(owner: LifecycleOwner, observer: Observer<Unit>) {
        searchFocus.observe(owner, observer)
    }

    override fun stopObservation(owner: LifecycleOwner) {
        super.stopObservation(owner)
        listOf(searchText, gameSize, providersSize, bannerSelection, searchFocus).forEach { it.removeObservers(owner) }
    }

    private companion object {
        /** Sysname of the casino category with the virtual sports games. */
        const val CASINO_VIRTUALS = "CasinoVirtuals"
    }
}
