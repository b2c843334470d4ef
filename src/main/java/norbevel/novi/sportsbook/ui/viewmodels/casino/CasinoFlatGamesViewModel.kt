/*
 * Pages casino games into a flat grid and exposes them as view state, plus LiveData streams for
 * the caption, game counts, provider filters and the empty state. fetchData drives the category
 * layout request and treats favourites, provider categories and plain categories differently.
 * fetchGames drives the flat request, which appends sorted, provider-filtered pages. Both share
 * cachedGames, currentIndex as the offset, totalGamesSize and the isLoading flag, and both end in
 * postData, which rebuilds the list through the data factory and clears isLoading.
 * updateOriginAndSyName should run before either fetch, and handelPrefetchPosition triggers the
 * next fetchGames as the user scrolls.
 */
package norbevel.novi.sportsbook.ui.viewmodels.casino

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import norbevel.novi.compose_arch_module.utils.SingleLiveEvent
import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.base.ViewState
import norbevel.novi.sportsbook.data_factories.casino.CasinoGamesDataFactory
import norbevel.novi.sportsbook.models.casino.models.CasinoProvidersChipModel
import io.reactivex.subjects.Subject
import java.util.concurrent.atomic.AtomicBoolean
import novi.norbevel.library.casino.NoviCasinoStorage
import novi.norbevel.library.casino.controllers.CasinoFlatGamesLayoutController
import novi.norbevel.library.casino.controllers.CasinoGamesLayoutController
import novi.norbevel.library.casino.models.CasinoGames
import novi.norbevel.library.casino.models.LayoutFlat
import novi.bluebrown.library.casino.models.ProviderFilters
import novi.norbevel.library.casino.request.OriginRequest

class CasinoFlatGamesViewModel(
    application: VelbetecApplication,
    private val dataFactory: CasinoGamesDataFactory
) : BaseViewModel(application) {

    companion object {
        const val SYSNAME_PROVIDERS = "providers"
        private const val SYSNAME_FAVORITES = "favorites"
        /**
         * Page size for every request, passed as a string to initRequest.
         */
        private const val GAMES_LIMIT: String = "12"
    }

    /**
     * Sent as gamesOffset and incremented once per received response, so it counts pages received
     * rather than games; resetGames and onCleared set it back to 0.
     */
    private var currentIndex: Int = 0
    private var originView: OriginRequest? = null
    private var sysnameCategory: String? = null
    private var providers: String? = null
    private var title: String? = null

    /**
     * Total reported by the server for the current query; handelPrefetchPosition stops paging once
     * cachedGames reaches it.
     */
    private var totalGamesSize: Int = 0

    private val casinoLayoutRequest: CasinoGamesLayoutController by lazy {
        CasinoGamesLayoutController()
    }
    private val casinoFlatLayoutRequest: CasinoFlatGamesLayoutController by lazy {
        CasinoFlatGamesLayoutController()
    }

    /**
     * Games accumulated across pages; each postData renders the whole list, not only the latest
     * page.
     */
    private var cachedGames: MutableList<CasinoGames> = mutableListOf()

    /**
     * Delivered as a single event, so a caption is consumed once rather than replayed when
     * observed again.
     */
    private val captionCategory = SingleLiveEvent<String>()

    private var isLastPage = AtomicBoolean(false)
    /**
     * Guards against overlapping page requests: handelPrefetchPosition sets it before fetchGames,
     * and postData clears it.
     */
    private var isLoading =  AtomicBoolean(false)

    private val gamesSizeMutableLiveData = MutableLiveData<Int>()
    private var emptyGameDataSet = MutableLiveData<Boolean>()
    private val updatedProviderFilters: MutableLiveData<List<ProviderFilters>> = MutableLiveData()

    /**
     * Screen height first, then width, in density-independent units; for example, 2400 px at
     * density 3.0 gives 800.
     */
    private var heightWidth: Pair<Float, Float>

    private val percentagePrefetch = 0.5

    private var sorting: SortingAction = SortingAction.POPULAR

    private val totalProvidersGames = MutableLiveData<String>()


    init {
        val displayMetrics = app.resources.displayMetrics
        heightWidth = Pair(
            displayMetrics.heightPixels / displayMetrics.density,
            displayMetrics.widthPixels / displayMetrics.density
        )
    }

    /**
     * Maps the navigation destination id to the request origin, and a null or unrecognised id
     * falls to Skillz. Call it before fetching: fetchData sends originView as it is, while
     * fetchGames falls back to Casino when it is null.
     */
    fun updateOriginAndSyName(origin: Int?, sysname: String?, titleOrigin: String?) {
        originView = when (origin) {
            R.id.casinoDest -> OriginRequest.Casino
            R.id.liveCasinoDest -> OriginRequest.LiveCasino
            R.id.noviladiesDest -> OriginRequest.NoviLadies
            else -> OriginRequest.Skillz
        }
        sysnameCategory = sysname
        title = titleOrigin
    }

    override fun onCleared() {
        super.onCleared()
        currentIndex = 0
    }

    override fun fetchData() {
        /**
         * If its providers sysname and no provider is selected, clear the games and report an empty set
         */
        if (providers.isNullOrEmpty() && sysnameCategory == SYSNAME_PROVIDERS) {
            cachedGames.clear()
            emptyGameDataSet.postValue(true)
            return
        }


        /**
         * In other cases, like data load update title caption etc
         */
        val response: Subject<LayoutFlat> = casinoLayoutRequest.response
        val key = response.hashCode().toString()
        disposables[key]?.dispose()
        disposables[key] = response.subscribe {
            // The response's provider filters are wrapped in a single ProviderFilters and posted
            // as a one-element list.
            val datastring=ProviderFilters(
                it.providerFilters
            )
            val list= arrayListOf(datastring)
            updatedProviderFilters.postValue(list)

            when (sysnameCategory) {
                // Favourites ignore the response games and replace the cache with the stored
                // favourites.
                SYSNAME_FAVORITES -> {
                    handleFavourites()
                }
                // For a provider category only the caption is set here; its games arrive through
                // fetchGames.
                SYSNAME_PROVIDERS -> {
                    captionCategory.postValue(title.orEmpty())
                }
                else -> {
                    // Any other category appends this page, advances the offset and publishes the
                    // server total and the caption.
                    currentIndex++
                    totalGamesSize = it.totalGames ?: 0
                    gamesSizeMutableLiveData.postValue(totalGamesSize)
                    cachedGames.addAll(it.games.orEmpty())
                    postData()
                    captionCategory.postValue(it.caption.orEmpty())
                }
            }
        }


        /**
         * Initialise the data request for 12 games only
         */
        casinoLayoutRequest.initRequest(
            layout = sysnameCategory,
            gamesLimit = GAMES_LIMIT,
            gamesOffset = currentIndex.toString(),
            mode = handleSortingMode(sorting),
            providers = providers,
            originRequest = originView
        )
        /**
         * Cal the api
         */
        casinoLayoutRequest.fetchData()
    }


    fun fetchGames() {

        /**
         * If its providers sysname and not even one is selected don't load the items
         */
        if (providers.isNullOrEmpty() && sysnameCategory == SYSNAME_PROVIDERS) {
            cachedGames.clear()
            emptyGameDataSet.postValue(true)
            return
        }
        /**
         * fetch the game data using current subscription pattern and updated used data store
         */
        val response: Subject<LayoutFlat> = casinoFlatLayoutRequest.response
        val key = response.hashCode().toString()
        disposables[key]?.dispose()
        disposables[key] = response.subscribe {
            currentIndex++
            totalGamesSize = it.totalGames ?: 0
            // Posts null when no provider is selected, so the observer gets no count for an
            // unfiltered list.
            totalProvidersGames.postValue(if (providers.isNullOrEmpty()) null else totalGamesSize.toString())

            if (it.games.isNullOrEmpty() && currentIndex == 0) {
                cachedGames.clear()
                postData()
                emptyGameDataSet.postValue(true)
            } else {
                cachedGames.addAll(it.games.orEmpty())
                // Once a page is appended, an empty cache means the query has no games at all, so
                // the empty state is shown instead of the list.
                if (cachedGames.size == 0) emptyGameDataSet.postValue(true)
                else postData()
            }

        }

        /**
         * Init the request and call the games api
         */
        casinoFlatLayoutRequest.initRequest(
            layout = (if (sysnameCategory == SYSNAME_PROVIDERS) null else sysnameCategory) ?: "",
            gamesLimit = GAMES_LIMIT,
            gamesOffset = currentIndex.toString(),
            mode = handleSortingMode(sorting),
            providers = providers ?: "",
            originRequest = originView ?: OriginRequest.Casino
        )
        // The request was set up with an empty layout for the provider category, so the providers
        // string alone selects the games, and with Casino when no origin was set.
        casinoFlatLayoutRequest.fetchData()
    }

    /**
     * Does nothing when no favourites are stored, leaving the cache and view state unchanged.
     */
    private fun handleFavourites() {
        NoviCasinoStorage.shared.favourites?.games?.let {
            cachedGames = it.toMutableList()
            gamesSizeMutableLiveData.postValue(cachedGames.size)
            postData()
        }
    }

    /**
     * handleLayouts returns a function that is applied to cachedGames to build the rows. Clearing
     * isLoading afterwards lets the next prefetch fire.
     */
    override fun postData() {
        viewState =
            ViewState.Loaded(
                ArrayList(
                    dataFactory.handleLayouts(
                        totalGames = totalGamesSize,
                        favouriteGames = NoviCasinoStorage.shared.favouritesSysNames,
                        widthHeight = heightWidth
                    )(cachedGames)
                )
            )
        isLoading.set(false)
    }

    override fun stopObservation(owner: LifecycleOwner) {
        super.stopObservation(owner)
        gamesSizeMutableLiveData.removeObservers(owner)
        captionCategory.removeObservers(owner)
        updatedProviderFilters.removeObservers(owner)
    }

    fun observeCategoryTitle(owner: LifecycleOwner, observer: Observer<String>) {
        captionCategory.observe(owner, observer)
    }

    fun observeGameSize(owner: LifecycleOwner, observer: Observer<Int>) {
        gamesSizeMutableLiveData.observe(owner, observer)
    }

    fun observeUpdatedProviderFilters(owner: LifecycleOwner, observer: Observer<List<ProviderFilters>>){
        updatedProviderFilters.observe(owner, observer)
    }

    /**
     * Handle the prefetch case only if above threshold and isLoading set false the only load the data
     */
    val handelPrefetchPosition: (position: Int) -> Unit = { position ->
        with(cachedGames.size) {
            // Fetches the next page once the position reaches half the cached count, nothing is
            // loading and the server has more games. For example, with 12 cached and 30 in total,
            // position 6 gives 0.5 and triggers a fetch, while position 5 gives about 0.42 and
            // does not. With an empty cache the ratio is NaN or infinite, and either one also
            // passes the threshold.
            if (!(position.toDouble() / this < percentagePrefetch) && !isLoading.get() && this < totalGamesSize
            ) {
                // Setting the flag before fetchGames stops further scroll callbacks from sending
                // duplicate requests until postData clears it.
                setIsLoading().invoke(true)
                fetchGames()
            }
        }
    }

    val loadNext: (Unit) -> Unit = {
    }

    /**
     * Function to check whether pagination is. loading or not
     */
    val isLoadingAction: (Unit) -> Boolean = {
        isLoading.get()
    }


    /**
     * Function to check whether all data has loaded
     */
    val isLastPageAction: (Unit) -> Boolean = {
        isLastPage.get()
    }

    /**
     * Higher order function to set isLoading using a closure
     */
    private fun setIsLoading(): (Boolean) -> Unit = {
        isLoading.set(it)
    }


    /**
     * Higher order function for the last page flag; it sets isLoading
     */
    private fun setIsLasPage(): (Boolean) -> Unit = {
        isLoading.set(it)
    }

    /**
     * A null choice falls back to POPULAR, and the cache and offset are reset so the new order is
     * fetched from the first page.
     */
    fun updateSorting(it: SortingAction?) {
        sorting = it ?: SortingAction.POPULAR
        resetGames()
        fetchGames()
    }

    /**
     * Posts nothing itself; the next fetch fills the list again.
     */
    fun resetGames() {
        cachedGames.clear()
        currentIndex = 0
    }

    /**
     * Returns a pass-through mapper that stores the selected providers' sysnames for later
     * requests and hands the same chip list on unchanged.
     */
    fun updateProvidersString() =
        { it: List<CasinoProvidersChipModel> ->
            providers = dataFactory.getAllSelectedProvidersSysName(it)
            it
        }


    fun observeFilteredProvidersGames(owner: LifecycleOwner, observer: Observer<String>) {
        totalProvidersGames.observe(owner, observer)
    }

    /**
     * Maps each sorting choice to the request's mode value. The when is exhaustive, so a new
     * SortingAction value fails to compile until it is mapped here.
     */
    private val handleSortingMode: (input: SortingAction) -> String = {
        when (it) {
            SortingAction.POPULAR -> "position"
            SortingAction.NEWEST -> "newest"
            SortingAction.ALPHABET -> "alphabetical"
            SortingAction.REVERSE_ALPHABET -> "alphabeticalReversed"
        }
    }

    fun observeEmptyDataGameSet(
        owner: LifecycleOwner,
        observer: Observer<Boolean>
    ) {
        // Each call installs a fresh LiveData, so only the latest observer gets empty-state
        // updates, and a value posted before the call is not replayed.
        emptyGameDataSet = MutableLiveData()
        emptyGameDataSet.observe(owner, observer)
    }
}
