package norbevel.novi.betrequestmodule

import android.app.Application

import norbevel.novi.betrequestmodule.ui.activities.betrequest.BetRequestPipelines
import norbevel.novi.betrequestmodule.ui.activities.betrequest.BetRequestViewFactory
import norbevel.novi.betrequestmodule.ui.activities.betrequest.BetRequestViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin definitions of the bet-request sheet. The pipelines are one instance shared by the view
 * model and the view factory, so the taps the factory posts reach the view model.
 */
object BetRequestDI {

    fun modules(application: Application) = module {
        single { BetRequestPipelines() }
        factory { BetRequestViewFactory(get()) }
        viewModel { BetRequestViewModel(application, get()) }
    }
}
