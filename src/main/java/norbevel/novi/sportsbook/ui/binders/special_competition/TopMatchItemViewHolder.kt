/*
 * Binds one featured pre-live match card: team names, flags, the kickoff time or the live markers,
 * a stream icon, a header image and a nested list of odds. Each holder builds its own
 * AdapterBinder and vertical layout manager once, in init. bind then attaches that adapter to
 * oddsRecycler the first time and submits the match's bet items on every call. Clicks on the card
 * go to the onItemViewClick callback. Clicks on the ribbon open a tooltip anchored above it. The
 * ribbon and the extra elements show only for non-live matches that have market tags.
 */
package norbevel.novi.sportsbook.ui.binders.special_competition

import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import norbevel.novi.binders_module.adapters.abstraction.AdapterBinder
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.data_factories.special_competition.EnrichedPreLiveMatchModelItemWrapper
import norbevel.novi.sportsbook.databinding.HolderSpecialTopGameBinding
import norbevel.novi.sportsbook.models.local.prelive.PreLiveMatchModelItem
import norbevel.novi.sportsbook.ui.adapters.binders.PreLiveOddViewModelBinder
import norbevel.novi.sportsbook.utils.extensions.getAdapterBinder
import norbevel.novi.sportsbook.utils.extensions.getTooltipView
import norbevel.novi.sportsbook.utils.extensions.dpToPx
import norbevel.novi.sportsbook.utils.extensions.load
import norbevel.novi.sportsbook.utils.extensions.setMargins
import norbevel.novi.sportsbook.utils.extensions.setSafeOnClickListener
import norbevel.novi.sportsbook.utils.extensions.setWidth
import norbevel.novi.sportsbook.utils.extensions.toggleView
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip

class TopMatchItemViewHolder(
    private val binding: HolderSpecialTopGameBinding,
    private val onItemViewClick: (PreLiveMatchModelItem?) -> Unit
) : BaseItemViewHolder<EnrichedPreLiveMatchModelItemWrapper>(binding.root) {

    /**
     * This field holds the single odds adapter for this holder; every later bind only submits a
     * new list to it.
     */
    private var adapterBinder: AdapterBinder? = null

    /**
     * The layout manager is set only if the layout inflation gave none. Its measurement cache is
     * turned off for the odds list.
     */
    init {
        if (adapterBinder == null) {
            adapterBinder = PreLiveOddViewModelBinder().getAdapterBinder()
        }

        if (binding.oddsRecycler.layoutManager == null) {
            binding.oddsRecycler.apply {
                layoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
                layoutManager?.isMeasurementCacheEnabled = false
                layoutManager = layoutManager
            }
        }
    }

    override fun bind(data: EnrichedPreLiveMatchModelItemWrapper) {
        val preLiveCompetitionModel = data.preLiveCompetitionModel

        with(binding) {
            // The width comes in dp and is converted to px. When it is null, the root keeps
            // whatever width it already has.
            data.width?.dpToPx()?.let { root.setWidth(it) }
            root.setMargins(
                start = data.marginStart,
                end = data.marginEnd,
                bottom = data.marginBottom
            )

            txtGameHome.text = preLiveCompetitionModel.teamHome
            txtGameAway.text = preLiveCompetitionModel.teamAway

            txtGameHome.visibility = preLiveCompetitionModel.teamHomeVisibility
            txtGameAway.visibility = preLiveCompetitionModel.teamAwayVisibility

            txtGameStatus.text = preLiveCompetitionModel.time

            headerImage.load(
                data.imageUrl,
                R.drawable.ic_place_holder_transparent,
                R.drawable.ic_place_holder_transparent
            )

            // A null isLive value is treated as not live. The time text is shown, and all three
            // live views are hidden.
            if (preLiveCompetitionModel.isLive == false || preLiveCompetitionModel.isLive == null) {
                txtGameStatus.visibility = View.VISIBLE
                clLive.visibility = View.GONE
                liveImg.visibility = View.GONE
                textViewGoLive.visibility = View.GONE
            } else {
                txtGameStatus.visibility = View.GONE
                clLive.visibility = View.VISIBLE
                liveImg.visibility = View.VISIBLE
                textViewGoLive.visibility = View.VISIBLE
            }

            // A missing liveGameModel or a null hasStream value hides the stream icon.
            imgGameStream.visibility =
                if (preLiveCompetitionModel.liveGameModel?.hasStream == true) View.VISIBLE else View.GONE

            // The listener is set again on every bind, so the click reports the match bound most
            // recently, not the one first shown in this holder.
            root.setSafeOnClickListener {
                onItemViewClick(preLiveCompetitionModel)
            }

            flagHome.load(
                preLiveCompetitionModel.teamHomeImage,
                R.drawable.ic_special_competition_team_place_holder,
                R.drawable.ic_special_competition_team_place_holder
            )

            flagAway.load(
                preLiveCompetitionModel.teamAwayImage,
                R.drawable.ic_special_competition_team_place_holder,
                R.drawable.ic_special_competition_team_place_holder
            )

            binding.titleHeader.text = data.eventHeader

            // The adapter is attached only once per recycler. After that, toList hands the adapter
            // a fresh list copy of the bet items each time, or null when there are none.
            if (oddsRecycler.adapter == null) {
                oddsRecycler.adapter = adapterBinder
            }

            adapterBinder?.submitList(preLiveCompetitionModel.preLiveBetItemModel?.toList())

            // The ribbon, its margin and the tooltip click are all set together in this step and
            // the next one.
            showZeroOdds(preLiveCompetitionModel)

            clickOnRibbon()
        }
    }

    /**
     * The listener is set again on each bind. The tooltip it opens depends only on this holder's
     * views.
     */
    private fun clickOnRibbon() {
        with(binding) {
            gameRibbon.setSafeOnClickListener {
                openTooltip()
            }
        }
    }

    /**
     * Live matches, and matches with no market tags, hide the extra elements and drop the header's
     * end margin to 0f. Otherwise the ribbon shows the market-tag image, and a 20f end margin
     * keeps the header clear of it. The elvis return is there only so that setMarketTypeImage
     * receives a non-null value.
     */
    private fun showZeroOdds(data: PreLiveMatchModelItem) {
        if (data.isLive == true || data.marketTags == null) {
            binding.extraElements.toggleView(false)
            binding.headerLayout.setMargins(end = 0f)
        } else {
            binding.extraElements.toggleView(true)
            binding.gameRibbon.setMarketTypeImage(data.marketTags ?: return)
            binding.headerLayout.setMargins(end = 20f)
        }
    }

    /**
     * The tooltip appears above the ribbon with no arrow or animation, over a transparent overlay.
     * Its content view comes from getTooltipView with the info label, and R.id.tooltip_txt_dummy
     * names the text view inside that content.
     */
    private fun openTooltip() {
        SimpleTooltip.Builder(itemView.context)
            .anchorView(binding.gameRibbon)
            .gravity(Gravity.TOP)
            .animated(false)
            .margin(1f)
            .showArrow(false)
            .transparentOverlay(true)
            .contentView(
                itemView.context.getTooltipView(
                    itemView.context.resources.getString(R.string.ganiota_info_label)
                ),
                R.id.tooltip_txt_dummy
            )
            .focusable(true)
            .build()
            .show()
    }
}
