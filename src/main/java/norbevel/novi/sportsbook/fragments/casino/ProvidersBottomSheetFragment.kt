/*
 * A bottom sheet dialog lets the user pick casino providers from a three-column grid, sort them
 * through a popup, and then clear or confirm the choice. onCreate reads an origin id and a
 * skip-navigation flag from the arguments, and onViewCreated passes the origin to a view model
 * shared with the activity. The sheet subscribes to provider updates in onResume and stops in
 * onPause. Each update is a pair: its list fills the grid and the count label, and its flag turns
 * the two action buttons on or off. Every dismissal resets the view model to the selected
 * providers only, for that origin.
 */
package norbevel.novi.sportsbook.fragments.casino

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import norbevel.novi.binders_module.adapters.abstraction.AdapterBinder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.FragmentCasinoProvidersBottomSheetBinding
import norbevel.novi.sportsbook.models.casino.models.CasinoProvidersChipModel
import norbevel.novi.sportsbook.models.casino.models.SortingOptions
import norbevel.novi.sportsbook.ui.binders.casino.ProvidersBottomSheetCasinoBinder
import norbevel.novi.sportsbook.ui.viewmodels.casino.ProvidersBottomSheetViewModel
import norbevel.novi.sportsbook.ui.viewmodels.casino.SortingAction
import norbevel.novi.sportsbook.ui.views.CasinoSpinnerAdapter
import norbevel.novi.sportsbook.utils.extensions.getAdapterBinder
import norbevel.novi.sportsbook.utils.extensions.navigateToAction
import norbevel.novi.sportsbook.utils.extensions.safeDismiss
import norbevel.novi.sportsbook.utils.extensions.setSafeOnClickListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.android.viewmodel.ext.android.getSharedViewModel

class ProvidersBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * getSharedViewModel from Koin scopes the view model to the host activity, so other screens of
     * that activity see the same selection state; lazy delays lookup until first use, after the
     * fragment is attached.
     */
    private val providersBottomViewModel: ProvidersBottomSheetViewModel by lazy {
        getSharedViewModel()
    }

    /**
     * Set in onCreateView and cleared in onDestroy; every use is null-safe, so calls after destroy
     * do nothing.
     */
    private var binding: FragmentCasinoProvidersBottomSheetBinding? = null

    /**
     * Stays null only when the fragment has no arguments; then the dismiss reset,
     * setOrigin/resetData and the confirm navigation are all skipped.
     */
    private var originFragment: Int? = null

    private var skipNavigation: Boolean = false

    /**
     * Assigned once the dialog is shown, so it is null before that.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    /**
     * Keeps the sheet from being dragged down while the grid is scrolled away from its top, and
     * treats hidden or collapsed as a close, so the sheet never rests half open.
     */
    private val bottomSheetBehaviorCallback = object : BottomSheetBehavior.BottomSheetCallback() {

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // The offset is 0 only at the top of the list; with no binding, null == 0 is false, so
            // a drag then also snaps back to expanded.
            val scrollToTop = binding?.relatedMatchRecycler?.computeVerticalScrollOffset() == 0
            if (!scrollToTop && newState == BottomSheetBehavior.STATE_DRAGGING) {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                safeDismiss()
            }
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                safeDismiss()
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
        }
    }

    /**
     * Enables the action buttons when true, disables them when false.
     * */
    private val updateButtonsViewState: (Boolean) -> Unit = {
        if (it) enableButtons() else disableButtons()
    }

    private val providerSelected: (CasinoProvidersChipModel) -> Unit = {
        providersBottomViewModel.providerSelected().invoke(it)
    }

    /**
     * Runs for every way of closing (the dismiss button, a drag, a confirm); the elvis return
     * skips the reset when no origin was given.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        providersBottomViewModel.resetDataToSelectedOnly(originFragment ?: return)
    }

    override fun getTheme(): Int {
        return R.style.CustomTransparentBottomSheetDialogThemeBinders
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getInt yields 0 for a missing key when a bundle exists, so originFragment is null only
        // when arguments are null.
        val from = arguments?.getInt(ORIGIN)
        from?.let {
            originFragment = it
        }

        skipNavigation = arguments?.getBoolean(SKIP_NAV) ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registered before the view exists; when shown it finds the material container view,
        // opens it fully expanded and attaches the drag callback.
        dialog?.setOnShowListener { dialog ->
            val bottomSheetDialog = dialog as BottomSheetDialog
            val containerLayout: View? =
                bottomSheetDialog.findViewById(R.id.design_bottom_sheet)

            containerLayout?.let { view ->
                bottomSheetBehavior = BottomSheetBehavior.from(view)
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                bottomSheetBehavior?.addBottomSheetCallback(bottomSheetBehaviorCallback)
            }
        }
        binding =
            FragmentCasinoProvidersBottomSheetBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter must be in place before onResume starts delivering lists, because submitList
        // does nothing without an AdapterBinder adapter.
        initRecyclerView()
        initClickListeners()
        initSpinnerSorting()
        originFragment?.let { it ->
            providersBottomViewModel.setOrigin(it)
            originFragment?.let { fragment ->
                providersBottomViewModel.resetData(fragment)
            }
        }
    }

    private fun initSpinnerSorting() {
        // Opens the sort popup with the view model's current sorting so the matching row appears
        // checked.
        binding?.providers?.sortProvidersImage?.setOnClickListener { view ->
            activity?.let { activity ->
                val menuItems =
                    resources.getStringArray(R.array.providers_sort_array)
                handlePopUp(
                    activity, view, menuItems, providersBottomViewModel.getSorting()
                )
            }
        }
    }

    private fun handlePopUp(
        activity: Activity, anchorView: View, stringArray: Array<String>, sortingAction: SortingAction
    ) {
        val inflater =
            activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(R.layout.custom_casino_sorting_dialog, null)
        val sortingChoiceList = layout.findViewById<ListView>(R.id.sortingListView)
        val options = arrayListOf<SortingOptions>()
        var count = 0
        // Row 0 is checked for POPULAR and row 1 for ALPHABETIC; any further rows are never
        // checked. With three strings and ALPHABETIC the flags are false, true, false.
        stringArray.forEach { option ->
            options.add(
                SortingOptions(
                    option,
                    when (count) {
                        0 -> sortingAction == SortingAction.POPULAR
                        1 -> sortingAction == SortingAction.ALPHABETIC
                        else -> false
                    }
                )
            )
            count++
        }
        sortingChoiceList.adapter =
            CasinoSpinnerAdapter(activity, options)
        // The last argument makes the popup focusable, so it takes touches and can be closed with
        // back or an outside tap.
        val popupWindow = PopupWindow(
            layout,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        // Only rows 0 and 1 change sorting; any other row just closes the popup.
        sortingChoiceList.setOnItemClickListener { _, _, position, _ ->
            when (position) {
                0 -> providersBottomViewModel.updateUserSorting(SortingAction.POPULAR)
                1 -> providersBottomViewModel.updateUserSorting(SortingAction.ALPHABETIC)
            }
            popupWindow.dismiss()
        }
        popupWindow.isTouchable = true
        popupWindow.isOutsideTouchable = true
        // Then show PopupWindow
        val xOffset = anchorView.width - layout.width
        popupWindow.showAsDropDown(anchorView, xOffset, 0)
    }

    override fun onResume() {
        super.onResume()
        // first tells whether the buttons are active, second is the provider list; the count label
        // shows the list size.
        providersBottomViewModel.observeProviders(viewLifecycleOwner) {
            submitList(it.second)
            binding?.providers?.count?.text = "${it.second.size}"
            updateButtonsViewState(it.first)
        }
        // Called after the observer is attached so the fetched result reaches it.
        providersBottomViewModel.fetchData()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the observation started in onResume.
        providersBottomViewModel.stopObservation(this)
    }

    override fun onDestroy() {
        // Detaches the callback so the behavior no longer calls into this destroyed fragment.
        bottomSheetBehavior?.removeBottomSheetCallback(bottomSheetBehaviorCallback)
        binding = null
        super.onDestroy()
    }

    private fun submitList(list: List<Any>) {
        (binding?.relatedMatchRecycler?.adapter as? AdapterBinder)?.submitList(list)
    }

    /**
     * The binder receives providerSelected, so each tapped chip is forwarded to the view model.
     */
    private fun getBaseBottomSheetAdapterBinder(): AdapterBinder {
        return getAdapterBinder(ProvidersBottomSheetCasinoBinder(providerSelected))
    }

    private fun initRecyclerView() {
        val baseAdapterBinder = getBaseBottomSheetAdapterBinder()
        binding?.relatedMatchRecycler?.adapter = baseAdapterBinder
        // Three columns, laid out vertically and not reversed.
        binding?.relatedMatchRecycler?.layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
    }

    private fun initClickListeners() {
        binding?.dismiss?.setSafeOnClickListener {
            safeDismiss()
        }
    }

    /**
     * Navigation to the all-games screen is skipped when skipNavigation is set, but the sheet is
     * dismissed in both cases.
     */
    private fun goToProvidersFragmentIfNeedIt(originFragment: Int) {
        if (!skipNavigation) {
            activity?.navigateToAction(
                CasinoFragmentDirections.actionCasinoToAllGames(
                    "providers", originFragment, context?.getString(R.string.casino_providers_title).orEmpty()
                )
            )
        }
        safeDismiss()
    }

    private fun disableButtons() {
        // Dims both buttons to half opacity over 150 ms and removes their click listeners, so taps
        // do nothing.
        binding?.buttons?.secondButtonView?.animate()?.alpha(0.5f)?.setDuration(150)?.start()
        binding?.buttons?.firstButtonView?.animate()?.alpha(0.5f)?.setDuration(150)?.start()
        binding?.buttons?.buttonLeft?.setOnClickListener(null)
        binding?.buttons?.buttonRight?.setOnClickListener(null)
    }

    private fun enableButtons() {
        binding?.buttons?.firstButtonView?.animate()?.alpha(1f)?.setDuration(150)?.start()
        binding?.buttons?.secondButtonView?.animate()?.alpha(1f)?.setDuration(150)?.start()
        // Clearing disables the buttons at once rather than waiting for the next update from the
        // view model.
        binding?.buttons?.buttonLeft?.setOnClickListener {
            providersBottomViewModel.clearProviders()
            updateButtonsViewState(false)
        }
        // Confirm posts the selection first; it navigates and dismisses only when an origin
        // exists, so without one the sheet stays open.
        binding?.buttons?.buttonRight?.setOnClickListener {
            providersBottomViewModel.postSelectedProviders()
            originFragment?.let {
                goToProvidersFragmentIfNeedIt(it)
            }
        }
    }

    companion object {

        private const val ORIGIN = "origin"

        private const val SKIP_NAV = "skipNav"

        /**
         * @param skipNavigation
         * Do not navigate to the all games fragment.
         * */
        @JvmStatic
        fun newInstance(originFragment: Int, skipNavigation: Boolean = false) =
            ProvidersBottomSheetFragment().apply {
                // These keys are read back in onCreate; skipNavigation defaults to false there too
                // when the key is absent.
                arguments = Bundle().apply {
                    putInt(ORIGIN, originFragment)
                    putBoolean(SKIP_NAV, skipNavigation)
                }
            }
    }

}
