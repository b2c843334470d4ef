/*
 * Shows one page-indicator segment. While its headline is selected, the progress bar fills from
 * zero to its maximum over seven seconds. Otherwise it is reset to empty. The bar's colour comes
 * from the model's colour resource.
 */
package norbevel.novi.sportsbook.ui.binders.casino

import android.animation.ValueAnimator
import androidx.core.content.ContextCompat
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.databinding.CasinoHeadlinePointerHolderBinding
import norbevel.novi.sportsbook.models.casino.models.CasinoHeadLinesPointerModel

class CasinoHeadLinePointerModelViewHolder(
    val binding: CasinoHeadlinePointerHolderBinding
) : BaseItemViewHolder<CasinoHeadLinesPointerModel>(binding.root) {

    /**
     * The end value is read from the bar's max once, when the holder is created.
     */
    private var animator: android.animation.ValueAnimator = ValueAnimator.ofInt(0, binding.pointerView.max).apply {
        duration = 7000L
    }




    override fun bind(data: CasinoHeadLinesPointerModel) {
        binding.pointerView.setIndicatorColor(ContextCompat.getColor(context,data.color))
        animator.addUpdateListener { binding.pointerView.progress = it.animatedValue as Int }

        if (data.isSelected){
            animator.start()
        }else{
            binding.pointerView.progress = 0
            animator.cancel()
        }
    }
}
