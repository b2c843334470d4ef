package norbevel.novi.sportsbook.ui.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import norbevel.novi.sportsbook.databinding.HolderBetViewBinding

import novi.bluebrown.library.managers.BetSlipManagerHandler

/**
 * One odd button: caption, price, a lock while the selection is suspended, and the counters and
 * team of an odd with extra info. A tap adds the selection to the bet slip or removes it; the
 * button shows as selected while the bet slip holds it. When the price of the same selection
 * changes between binds, the arrow shows which way it moved.
 */
open class VelbetecOddViewBinders @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    protected val binding: HolderBetViewBinding =
        HolderBetViewBinding.inflate(LayoutInflater.from(context), this, true)

    private var model: OddViewModel? = null
    private var selectionsDisposable: Disposable? = null
    private var selectedIds: Set<String> = emptySet()

    init {
        binding.sportContainer.setOnClickListener {
            val betItem = model?.betItem ?: return@setOnClickListener
            if (model?.isEnabled != true) return@setOnClickListener
            BetSlipManagerHandler.toggleBet(
                betItem.betContextId,
                betItem.price,
                betItem.marketInstanceId,
                betItem.id
            )
        }
    }

    open fun bind(model: OddViewModel?) {
        val previous = this.model?.betItem
        this.model = model
        val betItem = model?.betItem

        binding.oddLabel.text = betItem?.caption
        binding.oddPrice.text = betItem?.oddsText
        binding.oddLabel.visibility = model?.captionVisibility ?: View.GONE
        binding.oddPrice.visibility = model?.priceVisibility ?: View.GONE
        binding.oddLock.visibility = model?.lockVisibility ?: View.GONE

        model?.let {
            binding.oddLabel.setTextColor(ContextCompat.getColorStateList(context, it.captionColor))
            binding.oddPrice.setTextColor(ContextCompat.getColorStateList(context, it.oddColor))
            binding.sportContainer.background = GradientDrawable().apply {
                cornerRadius = CORNER_RADIUS_DP * resources.displayMetrics.density
                color = ContextCompat.getColorStateList(context, it.backgroundColor)
            }
        }
        binding.sportContainer.isEnabled = model?.isEnabled ?: false
        alpha = if (model?.hasAlpha == true) model.alpha else 1f

        bindExtraInfo(model as? OddViewModelExtra)
        bindPriceChange(previous?.id, previous?.price, betItem?.id, betItem?.price)
        bindSelection()
    }

    private fun bindExtraInfo(extra: OddViewModelExtra?) {
        val info = extra?.betItemExtraInfo
        binding.counterCaption.text = info?.counterCaption
        binding.counterValue.text = info?.counterValue
        binding.enhancedCounterValue.text = info?.counterValue
        binding.teamName.text = info?.teamCaption
        binding.counterCaption.visibility = extra?.counterVisibility ?: View.GONE
        binding.counterValue.visibility = extra?.counterValueVisibility ?: View.GONE
        binding.enhancedCounterValue.visibility = extra?.enhancedCounterValueVisibility ?: View.GONE
        binding.teamName.visibility = extra?.teamVisibility ?: View.GONE
    }

    /**
     * The arrow points up for a higher price and down for a lower one, only while the same
     * selection is shown; a new selection or an unchanged price hides it.
     */
    private fun bindPriceChange(oldId: String?, oldPrice: Double?, newId: String?, newPrice: Double?) {
        if (oldId == null || oldId != newId || oldPrice == null || newPrice == null || oldPrice == newPrice) {
            binding.arrowIcon.visibility = View.GONE
            return
        }
        binding.arrowIcon.visibility = View.VISIBLE
        binding.arrowIcon.rotation = if (newPrice > oldPrice) 0f else 180f
    }

    private fun bindSelection() {
        binding.sportContainer.isSelected = model?.betItem?.id?.let { selectedIds.contains(it) } ?: false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        selectionsDisposable?.dispose()
        selectionsDisposable = BetSlipManagerHandler.betSlipSelectionsSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ ids ->
                selectedIds = ids
                bindSelection()
            }, { })
    }

    override fun onDetachedFromWindow() {
        selectionsDisposable?.dispose()
        selectionsDisposable = null
        super.onDetachedFromWindow()
    }

    private companion object {
        const val CORNER_RADIUS_DP = 4f
    }
}
