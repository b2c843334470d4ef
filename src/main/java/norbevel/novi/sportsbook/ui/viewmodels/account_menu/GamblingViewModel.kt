package norbevel.novi.sportsbook.ui.viewmodels.account_menu

import android.app.Application
import norbevel.novi.compose_arch_module.BaseViewModel
import norbevel.novi.compose_arch_module.ViewState
import norbevel.novi.sportsbook.compose_pipelines.DetailsAccountPipelines
import norbevel.novi.sportsbook.data_factories.user_acount.GamblingDataFactory
import norbevel.novi.sportsbook.models.account_menu.GamblingAccountViewFactoryModel
import novi.bluebrown.library.account.controllers.userAccount.AccountDetailsController

/**
 * The responsible gambling page: the account management options and the limits of the user, as
 * the account details give them.
 */
class GamblingViewModel(
    app: Application,
    pipelines: DetailsAccountPipelines,
    private val dataFactory: GamblingDataFactory
) : BaseViewModel<DetailsAccountPipelines, GamblingAccountViewFactoryModel>(app, pipelines) {

    private val accountDetailsController by lazy { AccountDetailsController() }

    /**
     * Loads the account details and draws the page from them.
     */
    override fun fetchData() {
        val response = accountDetailsController.response
        val key = response.hashCode().toString()
        disposables[key]?.dispose()
        disposables[key] = response.subscribe { details ->
            details?.let(dataFactory::cashUseFullData)
            handleViewModelState(ViewState.Loaded(dataFactory.postData()))
        }
        accountDetailsController.fetchData()
    }
}
