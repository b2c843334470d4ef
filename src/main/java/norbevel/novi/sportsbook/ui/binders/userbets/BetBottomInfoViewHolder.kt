/*
 * Shows a bet's id, date, share button, notification bell and optional rebet button, and sends
 * user taps back through the callbacks it is built with. The bell's click listener is attached
 * once, and each bind only swaps the lambda it calls, so a recycled holder acts for its current
 * bet. The rebet tooltip is requested on every bind where the button is shown. Row margins and
 * container height are set again on each bind.
 */
package norbevel.novi.sportsbook.ui.binders.userbets

import android.view.View

import androidx.core.content.ContextCompat

import norbevel.novi.app_hint.conformer.HintConformer
import norbevel.novi.app_hint.conformer.ToolTipsSysname
import norbevel.novi.app_hint.tooltip.HintToolTipData
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.HolderUserBetsBottomInfoBinding
import norbevel.novi.sportsbook.models.userbets.BetBottomInfoBinderModel
import norbevel.novi.sportsbook.utils.extensions.dpToPx
import norbevel.novi.sportsbook.utils.extensions.setHeight
import norbevel.novi.sportsbook.utils.extensions.setMargins
import norbevel.novi.sportsbook.utils.extensions.setSafeOnClickListener
import norbevel.novi.sportsbook.utils.extensions.setWidth
import norbevel.novi.sportsbook.utils.extensions.toggleView

class BetBottomInfoViewHolder(private val shareAction: (issueId: Int?) -> Unit,
                              private val toggleBetNotification: (pair: Pair<Int?, Boolean>) -> Unit,
                              private val rebetClickAction: (issueId: Int?) -> Unit,
                              private val hintConformer: HintConformer,
                              private val binding: HolderUserBetsBottomInfoBinding):BaseItemViewHolder<BetBottomInfoBinderModel>(binding.root){

    // Replaced on bind when the bet has a valid id
    private var onNotificationClick: () -> Unit = {}

    init {
        // The listener is set once and reads the var on each tap, so later binds take effect
        // without registering a new listener.
        binding.notificationsImageContainer.setSafeOnClickListener { onNotificationClick.invoke() }
    }

    override fun bind(data: BetBottomInfoBinderModel) {
        val issueId = data.betBottomInfoConformer.idIssued
        binding.apply {
            share.setSafeOnClickListener { shareAction.invoke(issueId) }
            // A null id shows as "#null".
            betIdTextView.text = "#${issueId}"
            betDateTextView.text = data.betBottomInfoConformer.dateIssued
            // The bell is always visible, but it only reacts when the id is neither null nor -1.
            notificationsImageContainer.visibility = View.VISIBLE
            if (issueId != null && issueId != -1) {
                // Sends the id with the enabled flag as it was at bind time; the caller decides
                // what the toggle does with that value.
                onNotificationClick = {
                    toggleBetNotification.invoke(Pair(issueId, data.betBottomInfoConformer.betNotificationEnabled))
                }
            } else {
                // The reset is needed because holders are reused; without it a tap could toggle
                // the bet of a previously bound row.
                onNotificationClick = {}
            }
            notificationsImage.apply {
                setImageDrawable(ContextCompat.getDrawable(context, data.betBottomInfoConformer.bellIcon))
                setHeight(data.betBottomInfoConformer.bellIconHeight)
                setWidth(data.betBottomInfoConformer.bellIconWidth)
            }
            reBet.apply {
                toggleView(data.betBottomInfoConformer.showRebetButton)
                if(data.betBottomInfoConformer.showRebetButton) {
                    // createTooltip returns a function, which is called at once with the Rebet
                    // sysname to show the hint at the rebet button.
                    hintConformer.createTooltip(context, reBet,
                        listOf(HintToolTipData(context.getString(R.string.rebet_tool_title),
                            context.getString(R.string.rebet_tool_desk), null, null)
                        )
                    ).invoke(ToolTipsSysname.Rebet)
                }
                // The click listener is set even when the button is hidden, so it stays wired up
                // if a later bind shows the button.
                setSafeOnClickListener{
                    rebetClickAction.invoke(issueId)
                }
            }
            root.setMargins(8f, 2f, 8f, 20f)
            // The container height is 32 dp, converted to pixels before it is applied.
            bottomInfoContainer.setHeight(dpToPx(32f))
        }
    }

}
