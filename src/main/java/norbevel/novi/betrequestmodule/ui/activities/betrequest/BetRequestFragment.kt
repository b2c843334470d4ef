/*
 * Shows a bottom sheet whose whole body is a ComposeView drawn by the injected view factory from
 * the view model's current state. The match to show is handed over through the companion field,
 * not fragment arguments. Resume starts lifecycle observation and fetches data, and pause stops
 * observation.
 */
package norbevel.novi.betrequestmodule.ui.activities.betrequest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.IdRes
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import norbevel.novi.betrequestmodule.R
import norbevel.novi.betrequestmodule.ui.models.BetRequestMatchModel

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class BetRequestFragment : BottomSheetDialogFragment() {

    private val viewModel: BetRequestViewModel by viewModel()
    private val viewFactory: BetRequestViewFactory by inject()

    companion object {
        const val TAG = "BetRequestFragment"

        // Written by show before the fragment exists and read on each composition; it is not saved
        // to arguments or instance state.
        var local: BetRequestMatchModel? = null

        @JvmStatic
        fun show(
            activity: FragmentActivity,
            @IdRes frameId: Int = android.R.id.content,
            betRequestMatchModel: BetRequestMatchModel? = null
        ) {
            // Assigned before the duplicate check, so a repeated call replaces the model even when
            // no new sheet is added.
            Companion.local = betRequestMatchModel
            val transaction = activity.supportFragmentManager
            val savedFragment =
                activity.supportFragmentManager.findFragmentByTag(TAG)
            // Keeps at most one sheet with this tag in the activity's fragment manager.
            if (savedFragment != null) return
            transaction.beginTransaction()
                .add(frameId, BetRequestFragment(), TAG)
                .commit()
        }


        @JvmStatic
        fun newInstance(): BetRequestFragment {
            return BetRequestFragment()
        }
    }

    override fun getTheme(): Int = R.style.Theme_Design_BottomSheetDialog

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val contetxt = requireContext()
        val composeView = ComposeView(contetxt)
        composeView.setContent {
            // The cast throws ClassCastException if the view model exposes some other pipelines
            // type.
            val item = viewModel.pipelines as BetRequestPipelines
            // Runs again on every recomposition of this content, posting the companion model each
            // time.
            item.selectedMatch.postValue(local)
            // Reads the state value at composition time rather than subscribing to it here.
            viewFactory.handleState(viewModel.viewState.value)
        }
        return composeView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnClickListener {
            // Defers dismiss until the fragment is resumed.
            lifecycleScope.launchWhenResumed {
                dismiss()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.startObserverWithLifeCycle(this)
        // Runs on every resume, so returning to the sheet fetches again.
        viewModel.fetchData()
    }

    override fun onPause() {
        super.onPause()
        viewModel.removeObserverWithLifeCycle(this)
    }

}
