/*
 * Loads the casino tournaments with its own controller and draws them with the road map's view
 * factory, wrapped in a road map view item. The view state starts as loading and becomes loaded or
 * error from the controller's response stream. That stream is subscribed on each resume and
 * disposed on pause, while the controller lives until onDestroy. Game clicks arrive through the
 * injected road map pipelines.
 */
package norbevel.novi.sportsbook.fragments.casino

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import norbevel.novi.compose_arch_module.ViewState
import norbevel.novi.sportsbook.managers.ActivityRouter.goToWebCasinoGameActivity
import norbevel.novi.sportsbook.pipelines.CasinoRoadMapPipeLines
import norbevel.novi.sportsbook.ui.viewmodels.casino.CasinoRoadMapViewItem
import norbevel.novi.sportsbook.ui.viewmodels.casino.view_factory.CasinoRoadMapViewFactory
import novi.norbevel.library.casino.controllers.CasinoTournamentsController
import org.koin.android.ext.android.inject

/**
 * The casino tournaments: each with its dates and a button that opens its game. They are drawn
 * like the road map's tournaments.
 */
class CasinoTournamentFragment : Fragment() {

    private val viewFactory: CasinoRoadMapViewFactory by inject()
    private val pipelines: CasinoRoadMapPipeLines by inject()

    /**
     * Lazy, so the controller is built on first access.
     */
    private val controller by lazy { CasinoTournamentsController() }
    private var disposable: Disposable? = null

    /**
     * This is Compose state read inside setContent, so each write below redraws the screen. It
     * stays Loading until the first response.
     */
    private val viewState = mutableStateOf<ViewState<CasinoRoadMapViewItem>>(ViewState.Loading)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { viewFactory.handleState(viewState.value) }
        }

    override fun onResume() {
        super.onResume()
        pipelines.openGameLiveData.observe(viewLifecycleOwner) { sysname ->
            activity?.goToWebCasinoGameActivity(sysname)
        }
        // Any earlier subscription is disposed before a new one is made, so even two resumes in a
        // row keep a single subscription.
        disposable?.dispose()
        // A response with null items shows an empty list, not the error state.
        disposable = controller.response
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                viewState.value = ViewState.Loaded(CasinoRoadMapViewItem(response.items.orEmpty()))
            }, {
                // After an error this subscription is finished, so data can only show again
                // through a new subscription on the next resume.
                viewState.value = ViewState.Error
            })
        controller.fetchData()
    }

    override fun onPause() {
        super.onPause()
        pipelines.openGameLiveData.removeObservers(viewLifecycleOwner)
        disposable?.dispose()
        disposable = null
    }

    override fun onDestroy() {
        super.onDestroy()
        controller.destroy()
    }
}
