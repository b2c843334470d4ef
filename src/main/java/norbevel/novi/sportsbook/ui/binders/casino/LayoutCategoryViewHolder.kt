/*
 * Binds one casino layout row: a horizontal staggered grid of games, a header with image, caption
 * and game count, an optional theme banner and an optional provider-of-the-week card. Game taps go
 * to onGameClick, and every "see all" style tap calls onAllClick with the pair (syname, caption).
 * The adapter, layout manager and pagination listener are created on the first bind and kept, so
 * later binds of a recycled holder only swap the list and texts. The pagination listener asks
 * lastPageAction and loadingAction whether to load, then calls loadNext with the most recently
 * bound model.
 */
package norbevel.novi.sportsbook.ui.binders.casino

import android.view.View

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import norbevel.novi.binders_module.adapters.abstraction.AdapterBinder
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.databinding.CasinoCategoryLayoutHolderBinding
import norbevel.novi.sportsbook.models.casino.models.GameDemoBottomSheetModel
import norbevel.novi.sportsbook.models.casino.models.LayoutModel
import norbevel.novi.sportsbook.utils.extensions.disableChangeAnimation
import norbevel.novi.sportsbook.utils.extensions.getAdapterBinder
import norbevel.novi.sportsbook.utils.extensions.loadSvg
import norbevel.novi.sportsbook.utils.extensions.setSafeOnClickListener
import norbevel.novi.sportsbook.utils.extensions.toggleView
import norbevel.novi.sportsbook.utils.listeners.StaggeredPaginationScrollListener

class LayoutCategoryViewHolder(
    val binding: CasinoCategoryLayoutHolderBinding,
    private val lastPageAction: ((Unit) -> Boolean)?,
    private val loadingAction: ((Unit) -> Boolean)?,
    private val loadNext: ((LayoutModel) -> Unit)?,
    private val onAllClick: ((Pair<String?, String?>) -> Unit),
    private val onGameClick: ((GameDemoBottomSheetModel) -> Unit),
) : BaseItemViewHolder<LayoutModel>(binding.root) {

    /**
     * Created lazily on the first bind and reused on every rebind, so the game binders are built
     * once per holder.
     */
    private var adapterBinder: AdapterBinder? = null

    /**
     * Holds the latest bound model so the scroll listener, created once, always passes the current
     * layout to loadNext after the holder is recycled.
     */
    private lateinit var dataLayoutModel : LayoutModel

    /**
     * Stays null when loadNext is null; otherwise it is created once and kept for the holder's
     * life.
     */
    private var paginationScrollListener: StaggeredPaginationScrollListener? = null

    override fun bind(data: LayoutModel) {
        if (adapterBinder == null) {
            adapterBinder = getAdapterBinder(
                CasinoGameBinder(onGameClick),
                GameModelThemeBinder(onGameClick),
                GameModelTrendingBinder( onGameClick),
                GameModelHotRightNowBinder(onGameClick),
                CasinoLoadingGameBinder(),
                CasinoTop10TreadingBinder(onGameClick),
            )
        }
        dataLayoutModel =data

        binding.recyclerGames.run {
            // A new manager is built on each bind but installed only when none is set, so a
            // recycled holder keeps the row count of its first model; a null rowCount gives one
            // row.
            val staggeredGridLayoutManager = StaggeredGridLayoutManager(
                data.rowCount?:1,
                StaggeredGridLayoutManager.HORIZONTAL
                )

            if (layoutManager == null) {
                layoutManager = staggeredGridLayoutManager
            }
            // The null check keeps rebinds from adding a second listener, which would request
            // pages twice per scroll.
            if(paginationScrollListener == null && loadNext != null) {
                // Requests the next page of this layout's games while scrolling
                paginationScrollListener =
                    object : StaggeredPaginationScrollListener(staggeredGridLayoutManager) {
                        // A missing callback counts as "not last page" and "not loading", which
                        // leaves loading allowed.
                        override fun isLastPage(): Boolean = lastPageAction?.invoke(Unit) ?: false

                        override fun isLoading(): Boolean = loadingAction?.invoke(Unit) ?: false

                        override fun loadMoreItems() {
                            // Reads dataLayoutModel at scroll time rather than capturing the first
                            // bound model.
                            loadNext?.invoke(dataLayoutModel)
                        }
                    }
                binding.recyclerGames.addOnScrollListener(paginationScrollListener!!)
            }
        }

        // The adapter is attached only once, because reassigning it on each bind would reset the
        // nested list.
        if (binding.recyclerGames.adapter == null) {
            binding.recyclerGames.adapter = adapterBinder
            binding.recyclerGames.disableChangeAnimation()
        }
        // Updates the reused adapter with this model's games.
        adapterBinder?.submitList(data.games)
        binding.imgLayout.loadSvg(data.imageUrl)
        binding.categoryTextView.text = data.caption
        binding.textNumberOfGames.text = data.gamesSize
        // The listener is replaced on each bind so that it sends the current model's syname and
        // caption.
        binding.nextLayout.setSafeOnClickListener {
            onAllClick(data.syname to data.caption)
        }
        // Both handlers set visibility in both branches, so a banner or card left over from an
        // earlier model is hidden again.
        handleTheme(data)
        handleProviderOfTheWeekLayout(data)
    }

    private fun handleTheme(data: LayoutModel) {
        if (data.themeLayout == null) {
            binding.themeLayout.visibility = View.GONE
        } else {
            binding.themeLayout.visibility = View.VISIBLE
            // Missing image fields become empty strings here, while the provider card passes
            // nullable values straight to loadSvg.
            binding.imageBackground.loadSvg(data.themeLayout?.imageLayoutBg ?: "")
            binding.imageBackgroundSecond.loadSvg(data.themeLayout?.imageLayoutMain ?: "")
            binding.icon.loadSvg(data.themeLayout?.imageLayoutIcon ?: "")
            binding.themeGameName.text = data.themeLayout?.themeLayoutCaption
            binding.themeLayout.setSafeOnClickListener {
                onAllClick(data.syname to data.caption)
            }
        }
    }

    private fun handleProviderOfTheWeekLayout(data: LayoutModel) {
        if (data.providerOfTheWeekLayout == null) {
            binding.providerOfTheWeekLayout.root.toggleView(false)
        } else {
            with(binding.providerOfTheWeekLayout) {
                imageBackground.loadSvg(data.providerOfTheWeekLayout?.bgImage)
                providerLogo.loadSvg(data.providerOfTheWeekLayout?.providerLogo)
                gameBgImage.loadSvg(data.providerOfTheWeekLayout?.gameImage)
                gameTitle.text = data.providerOfTheWeekLayout?.caption
                // A null favourites flag counts as false, which hides the favourite badge.
                favouriteLayout.toggleView(data.providerOfTheWeekLayout?.isInFavourites ?: false)
                exclusiveLayoutView.apply {
                    exclusiveLayout.toggleView(
                        data.providerOfTheWeekLayout?.exclusiveContainerVisibility() ?: false
                    )
                    exclusiveTextTag.toggleView(
                        data.providerOfTheWeekLayout?.exclusiveTextTagVisibility() ?: false
                    )
                }

                // The card is shown only after all of its children are filled.
                root.toggleView(true)
                // The inner game area and the whole card both open the same list through
                // onAllClick.
                innerContainerGame.setSafeOnClickListener {
                    onAllClick(data.syname to data.caption)
                }
                root.setSafeOnClickListener {
                    onAllClick(data.syname to data.caption)
                }

            }
        }
    }

}
