package norbevel.novi.sportsbook.utils.extensions

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import norbevel.novi.sportsbook.databinding.TooltipLayoutBinding
import norbevel.novi.sportsbook.models.userbets.closedbets.HistoryBetSettleStatus
import norbevel.novi.sportsbook.ui.binders.userbets.closedbets.bottomsheet.ClosedBetsBottomSheetBinderModel

/*
 * Content views of the info tooltips (SimpleTooltip): the text goes in tooltip_txt_dummy, the id
 * the tooltip is built with.
 */

fun getTooltipView(context: Context, text: String): View {
    val binding = TooltipLayoutBinding.inflate(LayoutInflater.from(context))
    binding.tooltipTxtDummy.text = text
    return binding.root
}

@JvmName("getTooltipViewOn")
fun Context.getTooltipView(text: String): View = getTooltipView(this, text)

/**
 * The details of a closed bet (boosts, stop loss, partial cash-outs) as lines of the tooltip, one
 * per row: title or caption, then subtitle or value. The status names the bet's result when there
 * are no rows.
 */
fun getTooltipViewClosedBets(
    context: Context,
    rows: List<ClosedBetsBottomSheetBinderModel>?,
    result: HistoryBetSettleStatus
): View {
    val binding = TooltipLayoutBinding.inflate(LayoutInflater.from(context))
    val lines = rows.orEmpty().map { row ->
        val title = (row.titleResourceId ?: row.captionRes)?.let { context.getString(it) }
        val detail = row.subtitleResourceId?.let { context.getString(it) } ?: row.text
        listOfNotNull(title, detail).joinToString(": ")
    }.filter { it.isNotEmpty() }
    binding.tooltipTxtDummy.text =
        if (lines.isEmpty()) result.name.replace('_', ' ').lowercase().replaceFirstChar { it.uppercase() }
        else lines.joinToString("\n")
    return binding.root
}
