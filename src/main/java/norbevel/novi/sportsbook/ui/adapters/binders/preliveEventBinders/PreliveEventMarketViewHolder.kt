/*
 * Binds one prelive market header row. It writes the caption and shows or hides the zero-odds
 * indicator from the market tags. It hands the arrow to ExpandCollapseViewHolderDelegate and picks
 * the background and colors from the model. The holder is the indicator's click listener, and a
 * tap opens a tooltip anchored to the indicator; bind must run before any tap, because bind
 * attaches that listener.
 */
package norbevel.novi.sportsbook.ui.adapters.binders.preliveEventBinders

import android.view.Gravity
import android.view.View

import androidx.core.content.ContextCompat

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.HolderV2BetCategoryLightBinding
import norbevel.novi.sportsbook.ui.adapters.binders.setTintColor
import norbevel.novi.sportsbook.ui.adapters.binders.utils.ExpandCollapseViewHolderDelegate
import norbevel.novi.sportsbook.ui.viewmodels.PreliveMarketViewModel
import norbevel.novi.sportsbook.utils.extensions.getTooltipView
import norbevel.novi.sportsbook.utils.extensions.isExpanded

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip

class PreliveEventMarketViewHolder :
    BaseItemViewHolder<PreliveMarketViewModel>, View.OnClickListener {
    private val binding: HolderV2BetCategoryLightBinding
    private val expandCollapseDelegate: ExpandCollapseViewHolderDelegate<PreliveMarketViewModel>

    /**
     * The delegate receives the arrow, the whole item view and onArrowClicked, so expand/collapse
     * clicks reach the caller through it rather than through this class.
     */
    constructor(
        _binding: HolderV2BetCategoryLightBinding,
        onArrowClicked: (PreliveMarketViewModel) -> Unit
    ) : super(_binding.root) {
        binding = _binding
        this.expandCollapseDelegate = ExpandCollapseViewHolderDelegate(
            binding.betCategoryArrow,
            itemView,
            onArrowClicked
        )
    }

    override fun bind(data: PreliveMarketViewModel) {
        setText(data)
        setZeroOdds(data)
        expandCollapseDelegate.bind(data)
        // An expanded market rounds only its top corners so it joins the rows beneath it; a
        // collapsed one is rounded on all four.
        val backgroundId =
            if (data.expandedCollapsedState.isExpanded()) R.drawable.shape_rounded_top_4dp
            else R.drawable.shape_rounded_full_4dp
        binding.root.background = ContextCompat.getDrawable(
            context,
            backgroundId
        )
        // Tinting runs after the drawable is replaced, so the color lands on the new background on
        // every bind.
        binding.root.setTintColor(data.backgroundColor)
        binding.betCategoryTitle.setTextColor(ContextCompat.getColor(context, data.textColor))
        binding.betCategoryArrow.setColorFilter(ContextCompat.getColor(context, data.icArrowColor))
        clickTooltip()
    }

    private fun clickTooltip() {
        binding.zeroOddsIndicator.setOnClickListener(this)
    }

    private fun setText(marketViewModel: PreliveMarketViewModel) {
        binding.betCategoryTitle.text = marketViewModel.marketCaption
    }

    private fun setZeroOdds(marketViewModel: PreliveMarketViewModel) {
        // No tags means GONE, so the indicator takes no space in the row; otherwise the tags
        // choose its image.
        if (marketViewModel.marketTags == null) {
            binding.zeroOddsIndicator.visibility = View.GONE
        } else {
            binding.zeroOddsIndicator.visibility = View.VISIBLE
            binding.zeroOddsIndicator.setMarketTypeImage(marketViewModel.marketTags)
        }
    }

    override fun onClick(view: View) {
        openTooltip()
    }


    private fun openTooltip() {
        // A new tooltip is built on each tap, with no arrow and no animation, and is shown above
        // the indicator. R.id.tooltip_txt_dummy names the text view inside the content view that
        // holds the info label.
        SimpleTooltip.Builder(context)
            .anchorView(binding.zeroOddsIndicator)
            .gravity(Gravity.TOP)
            .animated(false)
            .margin(1f)
            .showArrow(false)
            .transparentOverlay(true)
            .contentView(
                context.getTooltipView(context.resources.getString(R.string.ganiota_info_label)),
                R.id.tooltip_txt_dummy
            )
            .focusable(true)
            .build()
            .show()
    }


}
