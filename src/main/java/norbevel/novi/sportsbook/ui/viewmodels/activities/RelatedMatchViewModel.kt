package norbevel.novi.sportsbook.ui.viewmodels.activities

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import norbevel.novi.binders_module.adapters.abstraction.AdapterBinder
import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.models.enums.RelatedMatchPage

/**
 * Hands the related matches bottom sheet the adapter of the page it shows, as set by the screen
 * that opens it.
 */
class RelatedMatchViewModel(application: VelbetecApplication) : BaseViewModel(application) {

    private val adapter = MutableLiveData<Pair<AdapterBinder?, RelatedMatchPage>?>()

    fun postAdapter(data: Pair<AdapterBinder?, RelatedMatchPage>) {
        adapter.postValue(data)
    }

    /**
     * Drops the adapter, so the sheet holds no list of a screen that is gone.
     */
    fun removeAdapter() {
        adapter.postValue(null)
    }

    fun observeAdapter(owner: LifecycleOwner, observer: Observer<Pair<AdapterBinder?, RelatedMatchPage>?>) {
        adapter.observe(owner, observer)
    }

    override fun stopObservation(owner: LifecycleOwner) {
        super.stopObservation(owner)
        adapter.removeObservers(owner)
    }
}
