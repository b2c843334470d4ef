/*
 * Shows a pre-live coupon as a recycler of coupon rows plus a pager of market tabs for the
 * selected league, with all data held in activity-scoped shared view models. Each time the
 * fragment resumes it registers observers and hands the edit-coupon items and market id to the
 * view model through storeDataToBeUsed. When a league is selected, its sub-items pass through
 * three steps in order: createNewAdapter, then handleBottomSheetVisibility, then
 * createTabLayoutMediatorAndDetachAttach. Each step returns or uses the same list. render pushes
 * loaded lists into the recycler adapter, and onPause removes the league observer and the SignalR
 * observable.
 */
package norbevel.novi.sportsbook.fragments.coupon_selections

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import norbevel.novi.binders_module.adapters.abstraction.AdapterBinder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.base.BaseFragment
import norbevel.novi.sportsbook.base.ViewState
import norbevel.novi.sportsbook.databinding.PreLiveCouponEventsFragmentBinding
import norbevel.novi.sportsbook.fragments.RelatedMatchBottomSheet
import norbevel.novi.sportsbook.models.coupon.CouponMarketViews
import norbevel.novi.sportsbook.models.enums.RelatedMatchPage
import norbevel.novi.sportsbook.models.local.prelive.BottomSheetModelItem
import norbevel.novi.sportsbook.ui.adapters.binders.EventDropDownEmptyBinder
import norbevel.novi.sportsbook.ui.adapters.binders.couponBinders.RelatedLeaguesCouponBinder
import norbevel.novi.sportsbook.ui.adapters.binders.prelivepage.PreLiveCouponBinderSpecial
import norbevel.novi.sportsbook.ui.adapters.binders.prelivepage.PreLiveCouponViewBinder
import norbevel.novi.sportsbook.ui.viewmodels.EditCouponViewModel
import norbevel.novi.sportsbook.ui.viewmodels.PreLiveCouponEventsViewModel
import norbevel.novi.sportsbook.ui.viewmodels.activities.HomeViewModel
import norbevel.novi.sportsbook.ui.viewmodels.activities.RelatedMatchViewModel
import norbevel.novi.sportsbook.utils.extensions.getAdapterBinder
import norbevel.novi.sportsbook.utils.extensions.setSafeOnClickListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import novi.norbevel.library.sportsbook.internal.models.events.CouponMenuItemModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Implements PreLiveBottomSheetHandler so the bottom sheet it opens can call back into chipClicked
 * and fetchToolBarData.
 */
class PreLiveCouponEventsFragment :
    BaseFragment<PreLiveCouponEventsViewModel>(), PreLiveBottomSheetHandler {
    /**
     * Built lazily on the first loadRelated and reused for every later call.
     */
    private var relatedLeaguesAdapter: AdapterBinder? = null
    /**
     * Kept across view recreation; initLayout builds it only while it is still null.
     */
    private var adapterBinder: AdapterBinder? = null
    /**
     * Koin sharedViewModel scopes this to the activity, so other fragments see the same instance
     * and clearAll in onDestroy affects them too.
     */
    override val viewModel: PreLiveCouponEventsViewModel by sharedViewModel()
    private val viewModelCoupon: EditCouponViewModel by sharedViewModel()
    private val relatedMatchViewModel: RelatedMatchViewModel by sharedViewModel()
    private val homeViewModel: HomeViewModel by sharedViewModel()
    /**
     * Replaced each time a league is selected; the previous mediator is detached first.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null
    var binding: PreLiveCouponEventsFragmentBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reset only on a fresh creation, so a recreated fragment keeps the league chosen earlier
        // in the shared view model.
        if (savedInstanceState == null)
            viewModel.resetSelectionLeague()
    }

    override fun initLayout(view: View) {
        // Both binders share the delete and recreate callbacks; only the regular binder also
        // receives loadRelated.
        adapterBinder = adapterBinder ?: getAdapterBinder(
            PreLiveCouponViewBinder(
                viewModel.recreateRecyclerListAndSetSelectedItemToStateToBeDeletedOrNot(),
                deleteItemFromTheListClicked, clearAndCreateNewAdapter(), loadRelated
            ),
            PreLiveCouponBinderSpecial(deleteItemFromTheListClicked, clearAndCreateNewAdapter())
        )

        // Assigns the adapter only when the recycler has none, so repeated calls do not reset the
        // displayed list.
        if (binding?.recycler?.adapter == null)
            binding?.recycler?.adapter = adapterBinder

        binding?.expandCollapseIconContainer?.setOnClickListener {
            // The icon is not changed here; it is refreshed by the
            // observeExpandCollapseButtonState callback registered in onResume.
            viewModel.setToggleAll()
        }
    }

    override fun render(viewState: ViewState) {
        when (viewState) {
            is ViewState.Loaded -> {
                // Only Loaded is handled, and its result is cast to a list; every other state
                // leaves the recycler unchanged.
                adapterBinder?.submitList(viewState.result as List<*>)
            }
            else -> {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared view models outlive this fragment, so its adapter and data are removed from
        // them explicitly.
        relatedMatchViewModel.removeAdapter()
        viewModel.clearAll()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container.
        val binding = PreLiveCouponEventsFragmentBinding.inflate(layoutInflater, container, false)
        this.binding = binding

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Paired with the removal in onDestroyView so the listener lives only as long as the view.
        binding?.tabLayout?.addOnTabSelectedListener(tabSelectedListener)
    }

    override fun getLayoutRes(): Int {
        return R.layout.pre_live_coupon_events_fragment
    }

    /**
     * Recolors for the special view: transparent root, white indicator, 70 percent white text on
     * unselected tabs and a faint separator. Returns early when the fragment has no context.
     */
    private fun initExtraMatchView() {
        val context = context ?: return

        val colorWhite = ContextCompat.getColor(context, R.color.colorWhite)
        binding?.rootLayout?.setBackgroundColor(
            ContextCompat.getColor(
                context, R.color.transparent
            )
        )

        binding?.tabLayout?.setSelectedTabIndicatorColor(colorWhite)
        binding?.tabLayout?.setTabTextColors(
            ContextCompat.getColor(context, R.color.white_70_percent_opacity),
            colorWhite
        )
        binding?.seperatorLine?.setBackgroundColor(
            ContextCompat.getColor(
                context, R.color.whiteWith10Alpha
            )
        )
    }


    override fun onResume() {
        super.onResume()
        // Observers are added on every resume and the league observer is removed in onPause, so
        // updates arrive only while the fragment is visible.
        startObserver()
        storeDataToBeUsed()
        viewModel.observeExpandCollapseButtonState(viewLifecycleOwner) { isEnabled ->

            binding?.expandCollapseIcon?.setImageResource(viewModel.setExpandCollapseImageState())
            binding?.expandCollapseIcon?.setColorFilter(
                ContextCompat.getColor(
                    context ?: return@observeExpandCollapseButtonState, R.color.colorWhite
                )
            )
            binding?.expandCollapseIcon?.alpha = viewModel.setOpacityExpandCollapseButton()
            binding?.dotsImage?.setBackgroundResource(viewModel.setDotsBackgroundImage())

            binding?.expandCollapseIcon?.isEnabled = isEnabled

        }

        viewModel.observeChipSelection(viewLifecycleOwner) {
            // Jumps straight to the chosen page without smooth scrolling; a null position is
            // ignored.
            it?.let { position -> binding?.pager?.setCurrentItem(position, false) }
        }

        viewModel.observeIsSpecialView(viewLifecycleOwner) { (isSpecial, list) ->
            homeViewModel.postSpecialView(isSpecial, list)
            isSpecial ?: return@observeIsSpecialView
            if (isSpecial) {
                initExtraMatchView()
                // Only the special case triggers postData; a false value leaves the standard
                // styling untouched.
                viewModel.postData()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        stopObservers()
        // Removes the SignalR observable on every pause; it is set up again through the resume
        // path.
        viewModel.removeSignalRObservable()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.tabLayout?.removeOnTabSelectedListener(tabSelectedListener)
    }


    private fun storeDataToBeUsed() {
        // Also called after a related league is picked in itemClicked, so the view model refetches
        // for the updated coupon.
        viewModel.optionToFetchData(
            viewModelCoupon.couponItemsForDisplay, viewModelCoupon.marketId
        )
    }

    private fun startObserver() {
        viewModel.observeSelectedCouponLeagueItem(viewLifecycleOwner) { model ->
            model?.subItems?.let { subItems ->
                // new pager adapter, then the dots button, then the tab mediator
                createTabLayoutMediatorAndDetachAttach().invoke(
                    handleBottomSheetVisibility().invoke(
                        createNewAdapter().invoke(subItems)
                    )
                )
            }
        }
    }

    private fun stopObservers() {
        viewModel.stopObserveSelectedCouponLeagueItem(viewLifecycleOwner)
    }


    /**
     * Returns a new lambda on each call; the position is forwarded as is, including null.
     */
    private fun clearAndCreateNewAdapter(): (position: Int?) -> Unit = { position ->
        viewModel.recreateRecyclerListAndSelectedItem(position)
    }


    private fun createTabLayoutMediatorAndDetachAttach(): (list: List<CouponMarketViews>?) -> Unit = { list ->
        if (tabLayoutMediator != null)
            tabLayoutMediator?.detach()

        binding?.tabLayout?.let { tabLayout ->
            binding?.pager?.let { pager ->
                tabLayoutMediator = TabLayoutMediator(
                    tabLayout,
                    pager,
                    false,
                    true
                ) { tab, position ->
                    applyCustomTabLayout(tab, position).invoke(list)
                }
                // If either view is missing, nothing is attached and the old mediator stays
                // detached.
                tabLayoutMediator?.attach()
            }
        }
    }

    /**
     * Styles each tab once from the pager's current item when it is created; tabSelectedListener
     * handles later selection changes, so its colors, fonts and alpha must match these.
     */
    private fun applyCustomTabLayout(tab: TabLayout.Tab, position: Int): (list: List<CouponMarketViews>?) -> Unit =
        { list ->
            val layoutInflater = LayoutInflater.from(context)
            val view = layoutInflater.inflate(
                R.layout.holder_markets_prelive,
                binding?.root as? ViewGroup?,
                false
            )
            tab.customView = view
            //to manage the default position
            val isSelected = (binding?.pager?.currentItem == position)
            tab.customView?.apply {
                findViewById<LinearLayoutCompat>(R.id.layoutBackground)?.apply {
                    setBackgroundResource(if (!isSelected) R.drawable.pre_live_market_bg else R.drawable.pre_live_market_bottom_bg)
                    alpha = if (!isSelected) 0.75f else 1f
                }
                findViewById<TextView>(R.id.titleMarket)
                    ?.apply { text = list?.get(position)?.caption.toString() }
                    ?.takeIf { it.context != null }
                    ?.apply {
                        setTextColor(
                            ContextCompat.getColor(
                                context,
                                if (!isSelected) R.color.white else R.color.odd_view_price_brighter
                            )
                        )
                        typeface = ResourcesCompat.getFont(
                            context,
                            if (!isSelected) R.font.open_sans_semibold else R.font.open_sans_bold
                        )
                    }
            }
        }


    private fun handleBottomSheetVisibility(): (list: List<CouponMarketViews>?) -> List<CouponMarketViews>? =
        { list ->
            when {
                // The dots button appears only when there are at least 4 markets: 3 hides it, 4
                // shows it.
                list == null || list.size < 4 -> binding?.dotsImage?.visibility = View.GONE
                else -> binding?.dotsImage
                    ?.apply {
                        visibility = View.VISIBLE
                    }
                    ?.setSafeOnClickListener {
                        // The current page, which may be null, is passed on so the sheet can
                        // prepare its data around it.
                        binding?.pager?.currentItem
                            .let {
                                viewModel.prepareDataForBottomSheet(it)
                                PreLiveBottomSheetFragment()
                                    .apply { this@PreLiveCouponEventsFragment.let { setBottomSheetHandler(it) } }
                                    .show(parentFragmentManager, null)
                            }
                    }
            }
            list
        }


    private fun createNewAdapter(): (list: List<CouponMarketViews>?) -> List<CouponMarketViews>? =
        { list ->
            val pager = binding?.pager
            when {
                // Without a pager nothing is created and the list passes through unchanged.
                pager == null -> list
                // A null list becomes empty so the later steps never receive null from this
                // branch.
                list == null -> emptyList()
                else -> {
                    // A new adapter is created for every league selection instead of updating the
                    // existing one.
                    pager.adapter = PreLiveCouponEventViewPagerAdapter(this, list)
                    list
                }
            }
        }


    private val deleteItemFromTheListClicked: (position: Int?) -> Unit = { position ->
        if (viewModel.removeDataAndReturnsIfItIsEmpty(
                position,
                viewModelCoupon.couponRemoveMultiple
            )
        ) {
            // When the last item is removed, the screen is closed through a back press.
            requireActivity().onBackPressed()
        }
    }

    /**
     * The adapter is registered with relatedMatchViewModel before the sheet is shown, so the sheet
     * can read it.
     */
    private val loadRelated: (Unit) -> Unit = {
        initDropdownRecyclerView()

        RelatedMatchBottomSheet.show(parentFragmentManager)
    }

    private fun initDropdownRecyclerView() {
        relatedLeaguesAdapter = relatedLeaguesAdapter ?: getAdapterBinder(
            RelatedLeaguesCouponBinder(itemClicked), EventDropDownEmptyBinder()
        )
        (relatedLeaguesAdapter to RelatedMatchPage.LEAGUES).apply {
            // Paired with the LEAGUES page so the related-match view model knows which page the
            // adapter belongs to.
            relatedMatchViewModel.postAdapter(this)
        }
    }

    private fun initBackCallBack() {
        // Enabled from the start; it pops the activity's back stack instead of running the default
        // back handling.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                requireActivity().supportFragmentManager.popBackStack()
            }
        }

        // Tied to viewLifecycleOwner so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }


    /**
     * Converts the chosen menu item, updates the coupon, refetches, then closes the related-match
     * sheet.
     */
    private val itemClicked: (CouponMenuItemModel) -> Unit = { item ->
        viewModelCoupon.updateCouponLeagueModels(viewModel.convertLeagueModel(item))
        storeDataToBeUsed()
        RelatedMatchBottomSheet.hide(parentFragmentManager)
    }


    /**
     * Returns a function rather than acting; the sheet calls it with a position, and the result
     * comes back through observeChipSelection to move the pager.
     */
    override fun chipClicked() = fun(position: Int?) {
        viewModel.findPositionSelectedFromChip().invoke(position)
    }

    override fun fetchToolBarData(): List<BottomSheetModelItem>? {
        return viewModel.fetchToolBarData()
    }

    /**
     * Restyles the custom tab views created by applyCustomTabLayout whenever the selection
     * changes.
     */
    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.customView?.apply {
                findViewById<LinearLayoutCompat>(R.id.layoutBackground)?.apply {
                    setBackgroundResource(R.drawable.pre_live_market_bottom_bg)
                    alpha = 1f
                }
                findViewById<TextView>(R.id.titleMarket)
                    ?.takeIf { it.context != null }
                    ?.apply {
                        setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.odd_view_price_brighter
                            )
                        )
                        typeface = ResourcesCompat.getFont(
                            context,
                            R.font.open_sans_bold
                        )
                    }
            }
        }

        // Restores the unselected look: the plain background, 0.75 alpha, white text and the
        // semibold font.
        override fun onTabUnselected(tab: TabLayout.Tab?) {
            tab?.customView?.apply {
                findViewById<LinearLayoutCompat>(R.id.layoutBackground)?.apply {
                    setBackgroundResource(R.drawable.pre_live_market_bg)
                    alpha = 0.75f
                }
                findViewById<TextView>(R.id.titleMarket)
                    ?.takeIf { it.context != null }
                    ?.apply {
                        setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.white
                            )
                        )
                        typeface = ResourcesCompat.getFont(
                            context,
                            R.font.open_sans_semibold
                        )
                    }
            }
        }

        // Reselecting a tab changes nothing, because it already has the selected styling.
        override fun onTabReselected(tab: TabLayout.Tab?) {

        }
    }
}
