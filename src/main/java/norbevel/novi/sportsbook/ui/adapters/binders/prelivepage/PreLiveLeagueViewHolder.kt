/*
 * Binds a league header row in the pre-live list from a LeagueModelItem: label, time span,
 * colours, spacer, an expand/collapse arrow and an optional market-tag ribbon. Each bind replaces
 * the expand/collapse click handler, so a click reports the current item's parentGroupId and
 * marketId as a Pair to the owner's callback. When that callback is null, the click does nothing.
 * The holder itself listens for ribbon clicks, and each click builds and shows a tooltip anchored
 * above the ribbon.
 */
package norbevel.novi.sportsbook.ui.adapters.binders.prelivepage

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.local.prelive.LeagueModelItem
import norbevel.novi.sportsbook.ui.views.RibbonView
import norbevel.novi.sportsbook.utils.extensions.getTooltipView
import norbevel.novi.sportsbook.utils.extensions.setMargins

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip

/**
 * expandCollapseLeague receives (parentGroupId, marketId); it is nullable, and the invoke below
 * uses a safe call.
 */
class PreLiveLeagueViewHolder(
    val view: View,
    private val expandCollapseLeague: ((Pair<Int, Int>) -> Unit)?
) : BaseItemViewHolder<LeagueModelItem>(view), View.OnClickListener {

    /**
     * Views are looked up once per holder and reused on every bind of a recycled row.
     */
    private val title = itemView.findViewById<TextView>(R.id.txt_league_title)
    private val spacer = itemView.findViewById<View>(R.id.smallSpacerView)
    private val container =
        itemView.findViewById<ConstraintLayout>(R.id.parent_container_league)
    private val time = itemView.findViewById<TextView>(R.id.txt_league_time_span)
    private val imageViewIcon = itemView.findViewById<ImageView>(R.id.img_league_arrow)
    private val imgExpandCollapseLayout =
        itemView.findViewById<LinearLayoutCompat>(R.id.imgExpandCollapseLayout)
    private val rootLayout = itemView.findViewById<LinearLayout>(R.id.rootLayout)
    private val ribbonView = itemView.findViewById<RibbonView>(R.id.zeroOddsIndicator)

    override fun bind(data: LeagueModelItem) {
        rootLayout.setBackgroundColor(ContextCompat.getColor(context, data.rootBackgroundColor))
        title.text = data.label
        // A null spacer value falls back to GONE, so a recycled row does not keep the spacer from
        // an item it showed earlier.
        spacer.visibility = data.spacer ?: View.GONE
        time.text = data.timeSpan

        // A null textColor falls back to listLeaguePreLiveTextColor, and the time text gets the
        // same colour as the title.
        title.setTextColor(
            ContextCompat.getColor(
                title.context, data.textColor
                    ?: R.color.listLeaguePreLiveTextColor
            )
        )
        time.setTextColor(
            ContextCompat.getColor(
                title.context, data.textColor
                    ?: R.color.listLeaguePreLiveTextColor
            )
        )
        container.setBackgroundColor(
            ContextCompat.getColor(
                context,
                data.backgroundColor ?: R.color.colorWhite
            )
        )
        container.background =
            ContextCompat.getDrawable(itemView.context, data.backgroundSelected)
        setMargins(container, left = 8.toFloat(), right = 8.toFloat())
        imgExpandCollapseLayout.visibility = data.collapseButtonVisibility
        // View.rotation is in degrees, so the model's rotation value sets the arrow's angle
        // directly.
        imageViewIcon.rotation = data.rotation
        // The listener is recreated on each bind so that it captures this item's ids rather than
        // those of the item the recycled view held before.
        imgExpandCollapseLayout.setOnClickListener {
            val pair = Pair(data.parentGroupId, data.marketId)
            expandCollapseLeague?.invoke(pair)
        }
        setZeroOdds(data)

        clickTooltip()
    }

    /**
     * Both branches set visibility, so a recycled row whose new item has no marketTags hides the
     * ribbon again.
     */
    private fun setZeroOdds(data: LeagueModelItem) {
        if (data.marketTags == null)
            ribbonView.visibility = View.GONE
        else {
            ribbonView.visibility = View.VISIBLE
            ribbonView.setMarketTypeImage(data.marketTags!!)
        }
    }

    private fun clickTooltip() {
        ribbonView.setOnClickListener(this)
    }

    override fun onClick(p0: View?) {
        openTooltip()
    }

    /**
     * Each click builds a new tooltip: above the ribbon, no arrow, no animation, a transparent
     * overlay and focusable. Its content comes from getTooltipView with the ganiota_info_label
     * text, and R.id.tooltip_txt_dummy identifies the text view inside that content.
     */
    private fun openTooltip() {
        SimpleTooltip.Builder(context)
            .anchorView(ribbonView)
            .gravity(Gravity.TOP)
            .animated(false)
            .margin(1f)
            .showArrow(false)
            .transparentOverlay(true)
            .contentView(
                getTooltipView(
                    context,
                    context.resources.getString(R.string.ganiota_info_label)
                ),
                R.id.tooltip_txt_dummy
            )
            .focusable(true)
            .build()
            .show()
    }

}
