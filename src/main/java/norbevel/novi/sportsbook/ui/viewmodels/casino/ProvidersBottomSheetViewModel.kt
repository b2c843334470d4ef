package norbevel.novi.sportsbook.ui.viewmodels.casino

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.data_factories.casino.ProvidersBottomSheetDataFactory
import norbevel.novi.sportsbook.models.casino.models.CasinoProvidersChipModel
import novi.norbevel.library.casino.controllers.CasinoInitialController
import novi.norbevel.library.casino.request.OriginRequest

/**
 * The game providers filter of a casino section (the origin: casino, live casino, ...): the
 * providers the section offers, the ones the user ticks in the sheet and the ones applied.
 * Shared with the host activity, so the applied providers outlive the sheet.
 */
class ProvidersBottomSheetViewModel(
    application: VelbetecApplication,
    private val dataFactory: ProvidersBottomSheetDataFactory
) : BaseViewModel(application) {

    private var origin: Int? = null
    private var sorting: SortingAction = SortingAction.POPULAR
    private var providers: List<Pair<String, String?>> = emptyList()

    /** The providers ticked in the open sheet. */
    private val ticked = linkedSetOf<String>()

    /** The providers applied per origin. */
    private val applied = mutableMapOf<Int, Set<String>>()

    private val providersData = MutableLiveData<Pair<Boolean, List<CasinoProvidersChipModel>>>()
    private val selectedProviders = MutableLiveData<List<CasinoProvidersChipModel>>()

    private val initialController by lazy { CasinoInitialController() }

    fun setOrigin(origin: Int) {
        this.origin = origin
    }

    /**
     * Loads the providers of the origin's section.
     */
    override fun fetchData() {
        disposable(initialController.response) { response ->
            providers = response.providerFilters.orEmpty()
                .flatMap { it.filters.orEmpty() }
                .mapNotNull { filter -> filter.sysname?.let { it to filter.caption } }
                .distinctBy { it.first }
            postProviders()
        }
        initialController.initRequest(origin?.let { OriginRequest.values().getOrNull(it) })
        initialController.fetchData()
    }

    /**
     * Ticks a provider, or unticks it when ticked.
     */
    fun providerSelected(): (CasinoProvidersChipModel) -> Unit = { chip ->
        chip.sysname?.let { if (!ticked.remove(it)) ticked.add(it) }
        postProviders()
    }

    fun clearProviders() {
        ticked.clear()
        postProviders()
    }

    /**
     * Applies the ticked providers to the origin's section.
     */
    fun postSelectedProviders() {
        origin?.let { applied[it] = ticked.toSet() }
        selectedProviders.postValue(chips().filter { it.isSelected })
    }

    /**
     * Starts the sheet of the origin with its applied providers ticked.
     */
    fun resetData(origin: Int) {
        ticked.clear()
        ticked.addAll(applied[origin].orEmpty())
        postProviders()
    }

    /**
     * Drops the ticks that were not applied, when the sheet closes.
     */
    fun resetDataToSelectedOnly(origin: Int) {
        resetData(origin)
    }

    fun getSorting(): SortingAction = sorting

    fun updateUserSorting(sorting: SortingAction) {
        this.sorting = sorting
        postProviders()
    }

    private fun chips(): List<CasinoProvidersChipModel> {
        val ordered = when (sorting) {
            SortingAction.ALPHABET -> providers.sortedBy { it.second?.lowercase() }
            SortingAction.REVERSE_ALPHABET -> providers.sortedByDescending { it.second?.lowercase() }
            else -> providers
        }
        return ordered.map { (sysname, caption) ->
            CasinoProvidersChipModel(sysname = sysname, caption = caption, isSelected = sysname in ticked)
        }
    }

    /**
     * Posts whether any provider is ticked (the sheet's buttons work only then) and the providers.
     */
    private fun postProviders() {
        providersData.postValue(ticked.isNotEmpty() to chips())
    }

    fun observeProviders(owner: LifecycleOwner, observer: Observer<Pair<Boolean, List<CasinoProvidersChipModel>>>) {
        providersData.observe(owner, observer)
    }

    /**
     * The providers applied to the section, for its games list.
     */
    fun observeSelectedProviders(owner: LifecycleOwner, observer: Observer<List<CasinoProvidersChipModel>>) {
        selectedProviders.observe(owner, observer)
    }

    override fun stopObservation(owner: LifecycleOwner) {
        super.stopObservation(owner)
        providersData.removeObservers(owner)
        selectedProviders.removeObservers(owner)
    }
}
