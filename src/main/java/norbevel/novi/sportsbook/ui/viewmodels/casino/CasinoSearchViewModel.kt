/*
 * Drives a casino game search screen. The data factory classifies the typed text into a
 * DataSourceState, and that state picks either a default list of flat games or a text search. Both
 * paths subscribe to a controller's response, send the request, and publish the factory-built
 * models as a Loaded view state. The last state and text are kept so that showData can repeat the
 * same fetch, and the origin and category set through updateOriginAndSyName affect only the
 * default-list request.
 */
package norbevel.novi.sportsbook.ui.viewmodels.casino

import android.app.Application
import androidx.core.content.ContextCompat
import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.base.ViewState
import norbevel.novi.sportsbook.data_factories.casino.CasinoSearchDataFactory
import novi.norbevel.library.casino.controllers.CasinoFlatGamesController
import novi.norbevel.library.casino.controllers.CasinoSearchController
import novi.norbevel.library.casino.models.CasinoGames
import novi.norbevel.library.casino.models.CasinoSearchModel
import novi.norbevel.library.casino.models.LayoutFlat
import novi.norbevel.library.casino.request.OriginRequest
import novi.bluebrown.library.storage.NoviLanguageStorage

class CasinoSearchViewModel(
    application: VelbetecApplication,
    private val dataFactory: CasinoSearchDataFactory
) : BaseViewModel(application) {

    private val casinoSearchController: CasinoSearchController by lazy { CasinoSearchController() }
    private val casinoFlatGamesController: CasinoFlatGamesController by lazy { CasinoFlatGamesController() }
    /**
     * Screen height and width in dp, height first. For example, 2400 px at density 3.0 gives 800
     * dp. The pair is handed to the data factory each time models are built.
     */
    private var heightWidth: Pair<Float, Float>

    private val spannableTextColor =
        ContextCompat.getColor(getApplication<Application>().applicationContext, R.color.odd_view_price_brighter)
    private var userSearchText: String? = null
    private var dataSourceState: DataSourceState? = null
    private var originView: OriginRequest? = null
    private var sysnameCategory: String? = null

    init {
        val dm = app.resources.displayMetrics
        val dpHeight = dm.heightPixels / dm.density
        val dpWith = dm.widthPixels / dm.density
        heightWidth = Pair(dpHeight, dpWith)
    }

    //helper functions

    // classifies the typed text, stores state and text, then fetches the matching results
    private val textInput: (String?) -> Unit = { searchText: String? ->
        fetchData(whatDataToFetch(dataFactory.checkSize(searchText)))
    }

    /**
     * Sets the state without changing the stored text, so the next showData call branches on this
     * state but still uses the old text.
     */
    val updateDataSourceState = { status: DataSourceState ->
        dataSourceState = status
    }

    /**
     * Stores the classified state and the text, with a null text stored as an empty string, and
     * returns that same text for fetchData.
     */
    private val whatDataToFetch = { pair: Pair<DataSourceState, String?> ->
        dataSourceState = pair.first
        userSearchText = pair.second ?: ""
        pair.second ?: ""
    }

    /**
     * Only MoreThanThreeLetters runs a text search. InitialState, LessThanThreeLetters and a state
     * that is still null all load the default list and ignore the text.
     */
    private val fetchData = { textInput: String? ->
        if (dataSourceState != DataSourceState.MoreThanThreeLetters) fetchDefaultResults()
        else fetchSearchResults(textInput ?: "")
    }

    //functions

    fun getTextInput(): (String?) -> Unit {
        return textInput
    }

    /**
     * Repeats the fetch for the last stored text and state. Before any input the state is null, so
     * this loads the default list.
     */
    fun showData() {
        fetchData(userSearchText)
    }

    /**
     * Picks the origin from the navigation destination id. Any other id, or null, maps to Skillz.
     * Both stored values are read only by the default-list request.
     */
    fun updateOriginAndSyName(origin: Int?, sysname: String?) {
        originView = when (origin) {
            R.id.noviladiesDest -> OriginRequest.NoviLadies
            R.id.casinoDest -> OriginRequest.Casino
            R.id.liveCasinoDest -> OriginRequest.LiveCasino
            else -> OriginRequest.Skillz
        }
        sysnameCategory = sysname

    }
    //transformations

    private fun createModelsAndUpdateView(textSearched: String, data: List<CasinoSearchModel>) {
        viewState = 
            ViewState.Loaded(
                dataFactory.createModels(
                    data,
                    textSearched,
                    spannableTextColor,
                    heightWidth
                )
            )
        
    }

    private fun createInitModelsAndUpdateView(data: List<CasinoGames>?) {
        viewState = ViewState.Loaded(dataFactory.createInitModels(data, heightWidth))
    }

    /**
     * Requests GAMES_LIMIT_SEARCH_DEFAULT games for the stored category, or an empty string when
     * none is stored. It uses Casino while no origin has been set, and the subscription is
     * registered before fetchData is called.
     */
    private fun fetchDefaultResults() {
        val casinoFlatGamesResponse = casinoFlatGamesController.response
        val onFlatGames = { flat: LayoutFlat? ->
            createInitModelsAndUpdateView(flat?.games)
        }
        // replaces any earlier subscription to the same response
        val key = casinoFlatGamesResponse.hashCode().toString()
        disposables[key]?.dispose()
        disposables[key] = casinoFlatGamesResponse.subscribe { onFlatGames(it) }
        casinoFlatGamesController.initRequest(
            sysnameCategory ?: "",
            GAMES_LIMIT_SEARCH_DEFAULT,
            "0",
            originRequest = originView ?: OriginRequest.Casino
        )
        casinoFlatGamesController.fetchData()
    }

    /**
     * Searches with the raw input and the stored language, or an empty string when no language is
     * stored. Results become models together with the searched text and spannableTextColor.
     */
    private fun fetchSearchResults(input: String) {
        val casinoSearchResponse = casinoSearchController.response
        val onSearchResults = { models: Array<CasinoSearchModel>? ->
            createModelsAndUpdateView(input, models!!.toList())
        }
        // replaces any earlier subscription to the same response
        val key = casinoSearchResponse.hashCode().toString()
        disposables[key]?.dispose()
        disposables[key] = casinoSearchResponse.subscribe { onSearchResults(it) }
        casinoSearchController.initRequest(
            input,
            NoviLanguageStorage.shared.language ?: ""
        )
        casinoSearchController.fetchData()
    }

    //enum class

    enum class DataSourceState {
        InitialState, LessThanThreeLetters, MoreThanThreeLetters
    }

    companion object {
        const val GAMES_LIMIT_SEARCH_DEFAULT = "50"
    }
}
