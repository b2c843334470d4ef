/*
 * Keeps the complaints search that other code stores in accountSearchComplaintsResponse and
 * republishes it through complaints when postDispatchData is called. The page therefore sees what
 * was stored at that moment, not later changes. The page attaches with observeComplaints and
 * detaches with stopObservation.
 */
package norbevel.novi.sportsbook.ui.viewmodels.account_menu

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import norbevel.novi.compose_arch_module.BaseViewModel
import norbevel.novi.compose_arch_module.ViewFactoryModel
import norbevel.novi.sportsbook.compose_pipelines.DetailsAccountPipelines
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory
import norbevel.novi.sportsbook.managers.GA4Analytics
import novi.norbevel.library.account.models.SearchComplaintsResults

/**
 * The account details page. Keeps the last non-empty complaints search, which the page shows.
 */
class DetailsAccountViewModel(
    app: Application,
    pipelines: DetailsAccountPipelines,
    private val dataFactory: DetailsAccountDataFactory,
    private val analytics: GA4Analytics
) : BaseViewModel<DetailsAccountPipelines, ViewFactoryModel>(app, pipelines) {

    /**
     * The last complaints search that found complaints.
     */
    var accountSearchComplaintsResponse: SearchComplaintsResults? = null

    /**
     * Only postDispatchData writes this, always from accountSearchComplaintsResponse.
     */
    private val complaints = MutableLiveData<SearchComplaintsResults?>()

    /**
     * Hands the page the complaints kept.
     */
    fun postDispatchData() {
        // This posts whatever is stored, null included. A page that asks before any search was
        // stored receives null, and a later change to the field reaches observers only after
        // another call.
        complaints.postValue(accountSearchComplaintsResponse)
    }

    fun observeComplaints(owner: LifecycleOwner, observer: Observer<SearchComplaintsResults?>) {
        complaints.observe(owner, observer)
    }

    override fun stopObservation(owner: LifecycleOwner) {
        super.stopObservation(owner)
        // This drops only this owner's observers of complaints, after the base class has released
        // its own.
        complaints.removeObservers(owner)
    }
}
