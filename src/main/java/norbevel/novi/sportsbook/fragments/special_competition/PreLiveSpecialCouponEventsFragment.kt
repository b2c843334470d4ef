/*
 * Shows one special-coupon league as a header (icon, caption, region) over a ViewPager2 of market
 * pages with matching tabs, an expand/collapse toggle and a dots button that opens a market bottom
 * sheet. On resume it starts observing the selected league item, then asks the view model to fetch
 * data for the first coupon item held by the shared EditCouponViewModel. Each emitted item's
 * sub-items pass through three curried steps in a fixed order: update or create the pager adapter,
 * set the dots button visibility, then rebuild the tab mediator. The tab listener and the chip
 * observer both write viewModel.selectedTabPosition and tabSelected, and each skips the write when
 * the position is already recorded. The market tuner screen is cleared only on a fresh creation,
 * not on state restoration.
 */
package norbevel.novi.sportsbook.fragments.special_competition

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.base.BaseFragment
import norbevel.novi.sportsbook.base.ViewState
import norbevel.novi.sportsbook.databinding.PreLiveCouponEventsFragmentBinding
import norbevel.novi.sportsbook.fragments.coupon_selections.PreLiveBottomSheetFragment
import norbevel.novi.sportsbook.fragments.coupon_selections.PreLiveBottomSheetHandler
import norbevel.novi.sportsbook.models.coupon.CouponMarketViews
import norbevel.novi.sportsbook.models.local.prelive.BottomSheetModelItem
import norbevel.novi.sportsbook.ui.viewmodels.EditCouponViewModel
import norbevel.novi.sportsbook.ui.viewmodels.MarketTunerViewModel
import norbevel.novi.sportsbook.ui.viewmodels.special_competition.PreLiveSpecialCouponEventsViewModel
import norbevel.novi.sportsbook.utils.extensions.load
import norbevel.novi.sportsbook.utils.extensions.setSafeOnClickListener
import norbevel.novi.sportsbook.utils.extensions.toggleView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import org.koin.android.viewmodel.ext.android.sharedViewModel
import org.koin.android.viewmodel.ext.android.viewModel

class PreLiveSpecialCouponEventsFragment : BaseFragment<PreLiveSpecialCouponEventsViewModel>(),
    PreLiveBottomSheetHandler {
    /*-------------------------------------*/
    /*        Injected ViewModels          */
    /*-------------------------------------*/

    override val viewModel: PreLiveSpecialCouponEventsViewModel by viewModel()

    /**
     * Scoped to the activity through Koin, so the coupon items and marketId read in fetchData are
     * shared with other screens.
     */
    private val viewModelCoupon: EditCouponViewModel by sharedViewModel()

    //region Companion Object Statements
    companion object {
        //region Variable Declarations
        const val ALREADY_HAS_DATA = "ALREADY_HAS_DATA"
        //endregion
    }
    //endregion

    private val marketTunerViewModel: MarketTunerViewModel by sharedViewModel()

    /*-------------------------------------*/
    /*           View objects              */
    /*-------------------------------------*/
    private var binding: PreLiveCouponEventsFragmentBinding? = null
    /**
     * Kept so the previous mediator can be detached before a new one is attached on the next
     * emission.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null

    override fun getLayoutRes(): Int = R.layout.pre_live_coupon_events_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // savedInstanceState is null on first creation, so the tuner is cleared then; after
        // recreation the flag written in onSaveInstanceState skips the clear.
        if (savedInstanceState == null || !savedInstanceState.getBoolean(ALREADY_HAS_DATA)) {
            marketTunerViewModel.onClearMarketsScreen(MarketTunerViewModel.MarketTunerScreen.PRELIVE_ENRICHED)
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the key's presence matters, so the value is always true.
        outState.putBoolean(ALREADY_HAS_DATA, true)
    }


    override fun initLayout(view: View) {
        val appBarParams = binding?.collapsingToolbar?.layoutParams as AppBarLayout.LayoutParams
        // The toolbar scrolls out with the content and comes back as soon as the user scrolls up.
        appBarParams.scrollFlags =
            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS

        binding?.expandCollapseIconContainer?.setOnClickListener {
            //Do not allow clicks if it is disabled
            if (!viewModel.getIsExpandCollapseToggleEnabled()) {
                // While the view model reports the toggle disabled, taps are ignored instead of
                // reaching setToggleAll.
                return@setOnClickListener
            }
            viewModel.setToggleAll()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //We only need to register the tab listener
        //The viewpager gets adapted and attached in
        //createNewAdapter, createTabLayoutMediatorAndDetachAttach
        //when a new item is observed
        binding?.tabLayout?.addOnTabSelectedListener(tabSelectedListener)
    }

    override fun render(viewState: ViewState) {
        val isLoaded = viewState is ViewState.Loaded
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is the only view reference, and every use goes through ?., so calls made
        // without a binding do nothing.
        binding =
            PreLiveCouponEventsFragmentBinding.inflate(layoutInflater, container, false)
        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        // The observer is registered before fetchData triggers the request.
        startSelectedCouponObserver()
        fetchData()

        // If the fragment has no context, the early return skips the color filter and every later
        // line in this callback, so alpha, dots background and enabled state are left as they
        // were.
        viewModel.observeExpandCollapseButtonState(viewLifecycleOwner) { enabled ->
            binding?.expandCollapseIcon?.setImageResource(viewModel.setExpandCollapseImageState())
            binding?.expandCollapseIcon?.setColorFilter(
                ContextCompat.getColor(context ?: return@observeExpandCollapseButtonState, R.color.colorWhite)
            )
            binding?.expandCollapseIcon?.alpha = viewModel.setOpacityExpandCollapseButton()
            binding?.dotsImage?.setBackgroundResource(viewModel.setDotsBackgroundImage())
            binding?.expandCollapseIcon?.isEnabled = enabled
        }

        viewModel.observeChipSelection(viewLifecycleOwner) {
            // A position equal to the recorded one is ignored, so a chip choice that the tab
            // listener has already stored does not move the pager again.
            if (viewModel.selectedTabPosition == it) return@observeChipSelection
            viewModel.selectedTabPosition = it
            viewModel.tabSelected = true
            // With smoothScroll false, the pager jumps straight to the page; a null position is
            // stored but leaves the pager where it is.
            if (it != null) binding?.pager?.setCurrentItem(it, false)
        }

    }

    override fun onPause() {
        super.onPause()
        // Parent observation stops on pause, and onResume sets the observers up again.
        viewModel.stopParentFragmentObservation(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the listener added in onViewCreated.
        binding?.tabLayout?.removeOnTabSelectedListener(tabSelectedListener)
    }

    private fun fetchData() {
        // An empty coupon list passes null to the fetch together with the marketId.
        val selected = viewModelCoupon.couponItemsForDisplay.firstOrNull()
        viewModel.fetchSecondLevelDataForItem(selected, viewModelCoupon.marketId)
    }

    private fun startSelectedCouponObserver() {
        viewModel.observeSelectedCouponLeagueItem(viewLifecycleOwner) { data ->
            binding?.apply {
                // The recycler is hidden and the header shown on every emission, even a null one;
                // null data gives empty caption texts.
                recycler.toggleView(false)
                specialCouponHeader.root.toggleView(true)
                specialCouponHeader.sportIcon.load(data?.imageUrl, R.drawable.ic_place_holder_transparent, R.drawable.ic_place_holder_transparent)
                specialCouponHeader.eventId.text = data?.caption ?: ""
                specialCouponHeader.countryId.text = data?.regionCaption ?: ""
                // The region line is hidden when its caption is null or empty.
                specialCouponHeader.countryId.toggleView(!data?.regionCaption.isNullOrEmpty())
            }
            // Pages and tabs are rebuilt only for a non-null sub-item list; null leaves the
            // previous pager content in place.
            data?.subItems?.let { subs ->
                // Adapter first, then dots visibility, then the tab mediator
                val newAdapter = createNewAdapter()
                val bottomSheetVisibility = handleBottomSheetVisibility()
                val mediatorSetup = createTabLayoutMediatorAndDetachAttach()
                // Read from the inside out: the adapter step runs first, its returned list feeds
                // the dots step, whose returned list is handed to the mediator.
                mediatorSetup(bottomSheetVisibility(newAdapter(subs)))
            }
        }
    }

    /**
     * The mediator is built with autoRefresh false, so tabs are not redrawn on adapter changes;
     * they are repopulated only by attaching a new mediator here, which runs the strategy once per
     * position.
     */
    private fun createTabLayoutMediatorAndDetachAttach(): (List<CouponMarketViews>?) -> Unit =
        { subItems ->
            tabLayoutMediator?.detach()

            binding?.apply {
                // If the tab layout or pager is missing, no new mediator is created, but the old
                // one has already been detached.
                binding?.tabLayout?.let { tabLayout ->
                    binding?.pager?.let { viewPager2 ->
                        tabLayoutMediator = TabLayoutMediator(
                            tabLayout, viewPager2,
                            false, true, TabLayoutMediator.TabConfigurationStrategy
                            { tab: TabLayout.Tab, position: Int ->
                                applyCustomTabLayout(tab, position)(subItems)
                            }).apply {
                            this.attach()
                        }
                    }
                }
            }
        }

    /**
     * A fresh custom view is inflated for every tab on every attach. Styling follows the pager's
     * current item at that moment: with currentItem 2, tab 2 gets the bottom background at alpha 1
     * and the others the plain one at 0.75.
     */
    private fun applyCustomTabLayout(tab: TabLayout.Tab, position: Int): (List<CouponMarketViews>?) -> Unit =
        { subItems ->
            tab.customView = LayoutInflater.from(context)
                .inflate(R.layout.holder_markets_prelive, binding?.root, false)

            tab.customView?.apply {
                findViewById<LinearLayoutCompat>(R.id.layoutBackground)?.let { bg ->
                    val currentSelectedTab = binding?.pager?.currentItem
                    val isOnTab = currentSelectedTab == position
                    bg.setBackgroundResource(
                        if (isOnTab) {
                            R.drawable.pre_live_market_bottom_bg
                        } else {
                            R.drawable.pre_live_market_bg
                        }
                    )
                    bg.alpha = if (isOnTab) 1.0f else 0.75f
                }
            }

            tab.customView?.apply {
                this.findViewById<TextView>(R.id.titleMarket)?.let {
                    // The title is taken from the sub-item at the same index, so the list order
                    // must match the pager's page order.
                    val tabValue = subItems?.get(position)
                    it.text = tabValue?.caption.toString()

                    it.context?.let { context ->
                        val currentSelectedTab = binding?.pager?.currentItem
                        val isOnTab = currentSelectedTab == position
                        it.setTextColor(
                            ContextCompat.getColor(
                                context,
                                if (isOnTab) R.color.odd_view_price_brighter else R.color.white
                            )
                        )
                        it.typeface = ResourcesCompat.getFont(
                            context, if (isOnTab) {
                                R.font.open_sans_bold
                            } else {
                                R.font.open_sans_semibold
                            }
                        )
                    }
                }
            }
        }

    /**
     * Restyles tabs on selection changes with the same two looks that applyCustomTabLayout uses,
     * so the drawables, colors and fonts here must stay in step with it.
     */
    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.customView?.apply {
                this.findViewById<LinearLayoutCompat>(R.id.layoutBackground)?.let {
                    it.setBackgroundResource(R.drawable.pre_live_market_bottom_bg)
                    it.alpha = 1.0f
                }
            }

            tab?.customView?.apply {
                this.findViewById<TextView>(R.id.titleMarket)?.let {
                    it.context?.let { context ->
                        it.setTextColor(ContextCompat.getColor(context, R.color.odd_view_price_brighter))
                        it.typeface = ResourcesCompat.getFont(context, R.font.open_sans_bold)
                    }
                }
            }
            // Styling is always applied; only the state write is skipped when the chip observer
            // has already recorded this position.
            if (viewModel.selectedTabPosition == tab?.position) return
            viewModel.selectedTabPosition = tab?.position
            viewModel.tabSelected = true
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            tab?.customView?.apply {
                this.findViewById<LinearLayoutCompat>(R.id.layoutBackground)?.let {
                    it.setBackgroundResource(R.drawable.pre_live_market_bg)
                    it.alpha = 0.75f
                }
            }

            tab?.customView?.apply {
                this.findViewById<TextView>(R.id.titleMarket)?.let {
                    it.context?.let { context ->
                        it.setTextColor(ContextCompat.getColor(context, R.color.white))
                        it.typeface = ResourcesCompat.getFont(context, R.font.open_sans_semibold)
                    }
                }
            }
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
            // A reselection only records the position, with no restyling and no tabSelected flag.
            viewModel.selectedTabPosition = tab?.position
        }
    }

    private fun handleBottomSheetVisibility(): (List<CouponMarketViews>?) -> List<CouponMarketViews>? =
        { subItems ->
            when {
                // The elvis operator binds tighter than <, so a null list counts as 0. Three
                // markets hide the dots, and four or more show them.
                subItems?.size ?: 0 < 4 -> {
                    binding?.dotsImage?.visibility = View.GONE
                }
                else -> {
                    binding?.dotsImage?.let { dotsImage ->
                        dotsImage.visibility = View.VISIBLE
                        // Setting a listener on the same view again replaces the one from the
                        // previous emission.
                        dotsImage.setSafeOnClickListener {
                            // The bottom-sheet data is prepared for the current page before the
                            // sheet opens, and the sheet then reads it back through
                            // fetchToolBarData and chipClicked on this handler.
                            viewModel.prepareDataForBottomSheet(binding?.pager?.currentItem)
                            val bottomSheetMarketViewFragment =
                                PreLiveBottomSheetFragment()
                                    .apply {
                                        setBottomSheetHandler(this@PreLiveSpecialCouponEventsFragment)
                                    }

                            bottomSheetMarketViewFragment.show(
                                parentFragmentManager,
                                null
                            )

                        }
                    }
                }
            }
            subItems
        }

    /**
     * Swiping is turned off, so pages change only through tabs or chip selection.
     */
    private fun createNewAdapter(): (List<CouponMarketViews>?) -> List<CouponMarketViews>? =
        createNewAdapter@{ subItems ->

            binding?.pager?.isUserInputEnabled = false

            // An existing adapter of this type is updated in place; an adapter of another type is
            // left untouched. A new adapter is created only when there is none.
            binding?.pager?.adapter?.also {
                (binding?.pager?.adapter as? PreLiveSpecialCouponEventViewPagerAdapter)?.updateData(
                    subItems
                )
            } ?: binding?.pager?.apply {
                // With no adapter and a null list, nothing is set and the step returns an empty
                // list.
                adapter = subItems?.let {
                    PreLiveSpecialCouponEventViewPagerAdapter(this@PreLiveSpecialCouponEventsFragment, it)
                }
                    ?: return@createNewAdapter emptyList()
            }

            subItems
        }

    /**
     * Returns a function for the bottom sheet, and each call passes the chip index to the view
     * model's chip handler.
     */
    override fun chipClicked(): (Int?) -> Unit {
        return { index ->
            viewModel.findPositionSelectedFromChip().invoke(index)
        }
    }

    /**
     * Delegates to the view model, which was filled by prepareDataForBottomSheet before the sheet
     * was shown.
     */
    override fun fetchToolBarData(): List<BottomSheetModelItem>? {
        return viewModel.fetchToolBarData()
    }
}
