/*
 * Passes the search result the user picks on to the screen that opens it. postItemSelection is the
 * only writer of itemSelection, observeItemSelection attaches the screen to it, and
 * stopObservation detaches that screen along with whatever the base class releases.
 */
package norbevel.novi.sportsbook.ui.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import norbevel.novi.compose_arch_module.utils.SingleLiveEvent
import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.data_factories.SearchDataFactory
import norbevel.novi.sportsbook.managers.GA4Analytics
import norbevel.novi.sportsbook.models.SearchSelection

/**
 * The sportsbook search: the event the user picked from the results, which the screen opens.
 */
class SearchViewModel(
    application: VelbetecApplication,
    private val dataFactory: SearchDataFactory,
    private val analytics: GA4Analytics
) : BaseViewModel(application) {

    /**
     * The type is nullable, but this class only ever writes a non-null selection into it.
     */
    private val itemSelection = SingleLiveEvent<SearchSelection?>()

    /**
     * Reports an event picked from the search results.
     */
    fun postItemSelection(selection: SearchSelection) {
        itemSelection.postValue(selection)
    }

    fun observeItemSelection(owner: LifecycleOwner, observer: Observer<SearchSelection?>) {
        itemSelection.observe(owner, observer)
    }

    override fun stopObservation(owner: LifecycleOwner) {
        super.stopObservation(owner)
        // This removes only this owner's observers, so other owners stay attached. Without it the
        // observer would stay registered until the owner reaches the destroyed state.
        itemSelection.removeObservers(owner)
    }
}
