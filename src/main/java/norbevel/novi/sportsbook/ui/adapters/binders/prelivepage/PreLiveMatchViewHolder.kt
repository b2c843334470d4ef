/*
 * Binds a pre-live match card: team names, start time or live indicators, a nested odds list,
 * stream and imgKeroGames icons, tennis court surface, a market-tag ribbon and the league flag.
 * The init block creates one AdapterBinder per holder and gives the nested odds RecyclerView a
 * vertical layout manager. The first bind attaches that adapter, and every bind submits the item's
 * odds to it. A tap on the card passes the whole item to onItemViewClick, and a tap on the ribbon
 * opens an info tooltip.
 */
package norbevel.novi.sportsbook.ui.adapters.binders.prelivepage

import android.view.Gravity
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.AdapterBinder
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.HolderGameLightRedsignBinding
import norbevel.novi.sportsbook.models.local.prelive.PreLiveMatchModelItem
import norbevel.novi.sportsbook.ui.adapters.binders.PreLiveOddViewModelBinder
import norbevel.novi.sportsbook.utils.extensions.getAdapterBinder
import norbevel.novi.sportsbook.utils.extensions.getTooltipView
import norbevel.novi.sportsbook.utils.extensions.load
import norbevel.novi.sportsbook.utils.extensions.setSafeOnClickListener
import norbevel.novi.sportsbook.utils.extensions.toggleView

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip

class PreLiveMatchViewHolder(
    private val binding: HolderGameLightRedsignBinding,
    private val onItemViewClick: (item: PreLiveMatchModelItem) -> Unit
) : BaseItemViewHolder<PreLiveMatchModelItem>(binding.root) {

    /**
     * This adapter serves the nested odds list and is reused across every bind of this holder.
     */
    private var adapterBinder: AdapterBinder? = null

    init {
        if (adapterBinder == null) {
            adapterBinder = getAdapterBinder(PreLiveOddViewModelBinder())
        }
        // The layout manager is set only if the RecyclerView has none. With the measurement cache
        // disabled, child views are measured again on each layout instead of reusing cached sizes.
        if (binding.gameLightRedesign.oddsRecycler.layoutManager == null) {
            binding.gameLightRedesign.oddsRecycler.apply {
                layoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
                layoutManager?.isMeasurementCacheEnabled = false
                layoutManager = layoutManager
            }
        }
    }

    override fun bind(data: PreLiveMatchModelItem) {
        // set data
        binding.gameLightRedesign.txtGameHome.text = data.teamHome
        binding.gameLightRedesign.txtGameAway.text = data.teamAway
        binding.gameLightRedesign.txtGameHome.visibility = data.teamHomeVisibility
        binding.gameLightRedesign.txtGameAway.visibility = data.teamAwayVisibility
        binding.gameLightRedesign.txtGameStatus.text = data.time

        // A null isLive counts as not live, showing the time text. Each branch sets all four
        // views, so a recycled card cannot keep the live or not-live state of its previous item.
        if (data.isLive == false || data.isLive == null) {
            binding.gameLightRedesign.txtGameStatus.visibility = View.VISIBLE
            binding.gameLightRedesign.clLive.visibility = View.GONE
            binding.gameLightRedesign.liveImg.visibility = View.GONE
            binding.gameLightRedesign.textViewGoLive.visibility = View.GONE
        } else {
            binding.gameLightRedesign.txtGameStatus.visibility = View.GONE
            binding.gameLightRedesign.clLive.visibility = View.VISIBLE
            binding.gameLightRedesign.liveImg.visibility = View.VISIBLE
            binding.gameLightRedesign.textViewGoLive.visibility = View.VISIBLE
        }

        // The adapter is attached only on the first bind; later binds reuse it and just submit a
        // new list.
        if (binding.gameLightRedesign.oddsRecycler.adapter == null) {
            binding.gameLightRedesign.oddsRecycler.adapter = this.adapterBinder
        }
        // toList passes a copy of the item's odds; when preLiveBetItemModel is null, null is
        // passed on.
        this.adapterBinder?.submitList(data.preLiveBetItemModel?.toList())

        // The stream icon shows only when hasStream is true; a null liveGameModel or a null or
        // false flag hides it.
        binding.gameLightRedesign.imgGameStream
            .visibility = data.liveGameModel?.hasStream?.let { if (it) View.VISIBLE else View.GONE }
            ?: View.GONE

        // The icon shows whenever keroId is non-null, whatever its value.
        binding.gameLightRedesign.imgKeroGames
            .visibility =
            data.liveGameModel?.keroId?.let { View.VISIBLE } ?: View.GONE

        // toggleView shows the surface image only when a drawable resource id exists, and only
        // then is the image set.
        binding.gameLightRedesign.tennisCourtSurface.apply {
            toggleView(this, data.courtSurfaceForTennis != null)
            data.courtSurfaceForTennis?.let { setImageResource(it) }
        }

        showZeroOdds(data)

        // The listener is replaced on each bind so the callback receives the item now shown.
        binding.root.setSafeOnClickListener {
            onItemViewClick.invoke(data)
        }

        clickOnRibbon()

        // handleLeagueFlag builds a lambda that is invoked at once with the current item.
        handleLeagueFlag().invoke(data)
    }

    private fun clickOnRibbon() {
        binding.gameLightRedesign.gameRibbon.setSafeOnClickListener {
            openTooltip()
        }
    }

    /**
     * Three cases. If icon is non-null, the flag row shows, the flag URL is loaded if present
     * (ic_no_flag as placeholder and on error) and the league text is set. If icon and league are
     * both null, the row is hidden. Otherwise the row shows the league text without loading a
     * flag. Example: icon null, league present gives a visible row whose flag view is not
     * reloaded.
     */
    private fun handleLeagueFlag(): (PreLiveMatchModelItem?) -> Unit {
        return {
            if (it?.icon != null) {
                binding.gameLightRedesign.leagueFlag.visibility = View.VISIBLE
                it.imageFlagUrl?.let { flag ->
                    binding.gameLightRedesign.flag.load(
                        imageUrl = flag,
                        errorImage = R.drawable.ic_no_flag,
                        placeholderImage = R.drawable.ic_no_flag
                    )
                }

                binding.gameLightRedesign.league.text = it.league
            } else if (it?.league == null) {
                binding.gameLightRedesign.leagueFlag.visibility = View.GONE
            } else {
                binding.gameLightRedesign.leagueFlag.visibility = View.VISIBLE
                binding.gameLightRedesign.league.text = it.league
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
    }

    private fun showZeroOdds(data: PreLiveMatchModelItem) {
        // The ribbon shows only for items that are not live and have marketTags; isLive null
        // counts as not live, so true is the only value that hides it when tags exist.
        if (data.isLive != true && data.marketTags != null) {
            binding.gameLightRedesign.gameRibbon.visibility = View.VISIBLE
            data.marketTags?.let { binding.gameLightRedesign.gameRibbon.setMarketTypeImage(it) }
        } else binding.gameLightRedesign.gameRibbon.visibility = View.GONE

    }

    /**
     * The tooltip uses the same settings as the league row's tooltip, anchored above this card's
     * ribbon.
     */
    private fun openTooltip() {
        SimpleTooltip.Builder(itemView.context)
            .anchorView(binding.gameLightRedesign.gameRibbon)
            .gravity(Gravity.TOP)
            .animated(false)
            .margin(1f)
            .showArrow(false)
            .transparentOverlay(true)
            .contentView(
                getTooltipView(
                    itemView.context,
                    itemView.context.resources.getString(R.string.ganiota_info_label)
                ),
                R.id.tooltip_txt_dummy
            )
            .focusable(true)
            .build()
            .show()
    }

}
