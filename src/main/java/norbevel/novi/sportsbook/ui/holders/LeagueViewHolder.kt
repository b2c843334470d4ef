/*
 * Binds a league header row that can be expanded or collapsed. bind sets the title, optional time
 * span, font, spacer height, background and arrow angle from the League model. Pre-live leagues
 * with a time span get rounded backgrounds that depend on whether they are the first league.
 * Tapping the row or its arrow animates the arrow, flips isExpanded on the bound model object
 * itself, and passes that object to arrowAction, so the caller sees the new state on the same
 * instance.
 */
package norbevel.novi.sportsbook.ui.holders

import android.graphics.Typeface
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.League
import norbevel.novi.sportsbook.models.LocalModel
import norbevel.novi.sportsbook.ui.holders.abstraction.AbstractViewHolder
import norbevel.novi.sportsbook.utils.extensions.semiRotateClockWise
import norbevel.novi.sportsbook.utils.extensions.semiRotateCounterClockWise
import norbevel.novi.sportsbook.utils.extensions.setHeight

class LeagueViewHolder(itemView: View, val arrowAction: (League) -> Unit) :
    AbstractViewHolder(itemView) {

    private var localData: League? = null
    private val title = itemView.findViewById<TextView>(R.id.txt_league_title)
    private val arrow = itemView.findViewById<ImageView>(R.id.img_league_arrow)
    private val spacer = itemView.findViewById<View>(R.id.smallSpacerView)
    private val leagueBg = itemView.findViewById<ConstraintLayout>(R.id.leagueBackground)
    /**
     * This field is nullable and used only through ?.let, so the holder also works with a layout
     * that has no time span view.
     */
    private val timeSpan = itemView.findViewById<TextView?>(R.id.txt_league_time_span)

    /**
     * This field is nullable for the same reason; without the container, the pre-live background
     * changes are skipped.
     */
    private val parentView: ConstraintLayout? = itemView.findViewById(R.id.parent_container_league)

    init {
        itemView.setOnClickListener {
            collapseExpandAction()
        }
        arrow.setOnClickListener {
            collapseExpandAction()
        }
    }

    override fun bind( data: LocalModel) {
        /// Validate if data is league
        if (data !is League) return
        /// Populate fields
        localData = data
        title.text = data.label

        timeSpan?.let {
            it.text = data.timeSpan
        }

        // The title is bold and black only for a pre-live league with a non-empty time span.
        // Otherwise its colour follows the live state and the style is normal.
        setFontWithTimeSpan(
            data.isLive,
            data.timeSpan.isNotEmpty() && !data.isLive
        )

        timeSpan?.let {
            it.visibility = if (data.timeSpan.isEmpty()) View.GONE else View.VISIBLE
        }

        // The argument is the collapsed state: a collapsed league gets a space_minimum spacer, and
        // an expanded one gets space_small.
        drawLeagueBg(!data.isExpanded)
        if (!data.isLive) drawPreLiveLeagueBg(data.timeSpan.isNotEmpty(), data.isFirstLeague)

        // The arrow is set to 180 degrees when expanded and to 360 (a full turn) when collapsed,
        // so it matches the state after rebinding without any animation.
        arrow.rotation = if (data.isExpanded) 180f else 360f
    }

    private fun drawLeagueBg(state: Boolean) {
        val spacing =
            itemView.context.resources.getDimension(if (state) R.dimen.space_minimum else R.dimen.space_small)
                .toInt()
        spacer.setHeight(spacing)
    }

    private fun drawPreLiveLeagueBg(hasTimeSpan: Boolean, state: Boolean) {
        // Example: a pre-live league with a time span and isFirstLeague true gets a fully rounded
        // background and a hidden spacer, while a later league gets top-rounded corners and a
        // visible spacer.
        if (hasTimeSpan) {
            val drawable =
                if (state) R.drawable.league_with_full_rounded else R.drawable.league_rounded_top_corners_prelive
            parentView?.let {
                it.background =
                    ContextCompat.getDrawable(itemView.context, drawable)
            }
            spacer.visibility = if (!state) View.VISIBLE else View.GONE
        } else {
            // Without a time span the row gets a plain white background.
            parentView?.let {
                it.setBackgroundColor(ContextCompat.getColor(it.context, R.color.colorWhite))
            }
            spacer.visibility = View.GONE
        }
    }

    private fun setFontWithTimeSpan(isLive: Boolean, shouldChangeFontStyle: Boolean) {
        if (shouldChangeFontStyle) {
            title.setTypeface(title.typeface, Typeface.BOLD)
            title.setTextColor(ContextCompat.getColor(title.context, R.color.ixrerex_black))
        } else {
            if (isLive) title.setTextColor(
                ContextCompat.getColor(
                    title.context,
                    R.color.listLeagueLiveTextColor
                )
            )
            else title.setTextColor(
                ContextCompat.getColor(
                    title.context,
                    R.color.listLeaguePreLiveTextColor
                )
            )
            title.setTypeface(title.typeface, Typeface.NORMAL)
        }
    }

    /**
     * The current state picks the rotation direction before it is flipped, so an expanded league
     * rotates clockwise while collapsing.
     */
    private fun collapseExpandAction() {
        localData?.let {
            if (it.isExpanded) {
                arrow.semiRotateClockWise().duration(800).interpolate(BounceInterpolator())
                    .start()
            } else {
                arrow.semiRotateCounterClockWise().duration(800).interpolate(BounceInterpolator())
                    .start()
            }
            // This changes the model instance held by the list's data, not a copy, before
            // arrowAction is notified.
            it.isExpanded = !it.isExpanded
            arrowAction(it)

            localData?.isLive
        }

    }

}
