package norbevel.novi.sportsbook.ui.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.data_factories.RegisterDataFactory
import novi.bluebrown.library.account.controllers.RegisterParamsController
import novi.bluebrown.library.account.models.ServerRegisterModel

/**
 * Shared by the registration steps: the registration structure (banner and fields) the server
 * asks for, loaded once and handed to every step that observes it.
 */
class RegisterViewModel(
    application: VelbetecApplication,
    private val dataFactory: RegisterDataFactory
) : BaseViewModel(application) {

    private val fields = MutableLiveData<ServerRegisterModel>()
    private val registerParamsController by lazy { RegisterParamsController() }

    /**
     * Observes the registration structure; the first observer starts loading it.
     */
    fun observeFields(owner: LifecycleOwner, observer: Observer<ServerRegisterModel>) {
        fields.observe(owner, observer)
        if (fields.value == null) fetchData()
    }

    override fun fetchData() {
        disposable(registerParamsController.response) { fields.postValue(it) }
        registerParamsController.initRequest(null, null)
        registerParamsController.fetchData()
    }

    override fun stopObservation(owner: LifecycleOwner) {
        super.stopObservation(owner)
        fields.removeObservers(owner)
    }
}
