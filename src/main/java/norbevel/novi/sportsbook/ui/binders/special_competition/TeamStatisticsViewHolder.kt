/*
 * Binds one team-statistics card of up to three columns, each with a title, a value and a
 * subtitle, from a TeamStatisticsBinderModel. bind fills every text view and sets the header's
 * visibility, the third column's toggle, the bottom margin and the value colouring. It then calls
 * setImagesForCardsIfNeedIt, which swaps each column's title for an image when the model supplies
 * a drawable. Every branch writes both outcomes, so a recycled holder never keeps state from an
 * earlier item.
 */
package norbevel.novi.sportsbook.ui.binders.special_competition

import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.TextPaint
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.TeamStatisticsHolderBinding
import norbevel.novi.sportsbook.models.special_competition.TeamStatisticsBinderModel
import norbevel.novi.sportsbook.utils.extensions.setMargins
import norbevel.novi.sportsbook.utils.extensions.toggleView
import norbevel.novi.sportsbook.utils.mapToStringResource

class TeamStatisticsViewHolder(
    private val binding: TeamStatisticsHolderBinding,
) : BaseItemViewHolder<TeamStatisticsBinderModel>(binding.root) {

    /**
     * Each nullable title or subtitle key goes through mapToStringResource; when the key is null,
     * the R.string.empty resource is loaded instead. Values are assigned as they are, without
     * mapping.
     */
    override fun bind(data: TeamStatisticsBinderModel) {
        with(binding) {
            // Because of the elvis fallback, getString always receives a resource id, even when
            // the model gives no key.
            statisticsHeaderTitle.text =
                root.context.getString(data.statisticsHeaderTitle?.run { mapToStringResource() }
                    ?: R.string.empty)
            statisticsHeaderTitle.visibility = data.statisticsHeaderTitleVisibility

            firstStatisticTitle.text =
                root.context.getString(data.firstStatisticTitle?.run { mapToStringResource() }
                    ?: R.string.empty)
            firstStatisticValue.text = data.firstStatisticValue
            firstStatisticSubtitle.text =
                root.context.getString(data.firstStatisticSubtitle?.run { mapToStringResource() }
                    ?: R.string.empty)

            secondStatisticTitle.text =
                root.context.getString(data.secondStatisticTitle?.run { mapToStringResource() }
                    ?: R.string.empty)
            secondStatisticValue.text = data.secondStatisticValue
            secondStatisticSubtitle.text =
                root.context.getString(data.secondStatisticSubtitle?.run { mapToStringResource() }
                    ?: R.string.empty)

            thirdStatisticTitle.text =
                root.context.getString(data.thirdStatisticTitle?.run { mapToStringResource() }
                    ?: R.string.empty)
            thirdStatisticValue.text = data.thirdStatisticValue
            thirdStatisticSubtitle.text =
                root.context.getString(data.thirdStatisticSubtitle?.run { mapToStringResource() }
                    ?: R.string.empty)
            // Only the third column can be hidden; the first two are always laid out.
            thirdStatisticView.toggleView(data.thirdStatisticViewVisibility)

            // The last card in the list gets a larger bottom gap (12f against 4f) to separate it
            // from what follows.
            statisticsContainer.setMargins(bottom = if (data.isItemLast) 12f else 4f)

            // The value texts are already set above, so the gradient is measured on the current
            // strings. A null flag counts as false. The else branch must run on every rebind,
            // because a shader left on a recycled paint would still colour the text.
            if (data.setGradientText == true) {
                firstStatisticValue.setGradientTextColor()
                secondStatisticValue.setGradientTextColor()
                thirdStatisticValue.setGradientTextColor()
            } else {
                firstStatisticValue.setDefaultTextColor()
                secondStatisticValue.setDefaultTextColor()
                thirdStatisticValue.setDefaultTextColor()
            }

            setImagesForCardsIfNeedIt(data)
        }
    }

    /**
     * The gradient runs from (0, 0) to (text width, textSize) through four colours. Their
     * positions are null, so the colours are spaced evenly. With REPEAT, anything past the
     * measured width starts the cycle again. For example, text measuring 120 px gets one full
     * sweep across its 120 px, with a new colour every 40 px.
     */
    private fun TextView.setGradientTextColor() {
        val paint: TextPaint = paint

        val width: Float = paint.measureText(text.toString())

        val textShader: Shader = LinearGradient(
            0F, 0F, width, textSize,
            intArrayOf(
                "#9E07AE".toColorInt(),
                "#E5202F".toColorInt(),
                "#F06424".toColorInt(),
                "#FAA51A".toColorInt()
            ),
            null, Shader.TileMode.REPEAT
        )
        paint.shader = textShader
    }

    /**
     * The shader has to be cleared first: while a shader is set on the paint, it takes priority
     * over the plain text colour.
     */
    private fun TextView.setDefaultTextColor() {
        paint.shader = null
        setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryGreyDark))
    }

    // Shows the card image in place of the title text when a drawable is set
    private fun setImagesForCardsIfNeedIt(item: TeamStatisticsBinderModel) {
        val leftDrawable =
            item.firstStatisticTitleDrawable?.run { ContextCompat.getDrawable(context, this) }
        // Exactly one of the title text and its image is visible for each column. A null resource
        // id and a lookup that returns no drawable are both handled by the text branch.
        if (leftDrawable == null) {
            binding.firstStatisticTitle.visibility = View.VISIBLE
            binding.firstViewImage.visibility = View.GONE
        } else {
            binding.firstViewImage.setImageDrawable(leftDrawable)
            binding.firstViewImage.visibility = View.VISIBLE
            binding.firstStatisticTitle.visibility = View.GONE
        }

        val secondDrawable =
            item.secondStatisticTitleDrawable?.run { ContextCompat.getDrawable(context, this) }
        if (secondDrawable == null) {
            binding.secondStatisticTitle.visibility = View.VISIBLE
            binding.secondViewImage.visibility = View.GONE
        } else {
            binding.secondViewImage.setImageDrawable(secondDrawable)
            binding.secondViewImage.visibility = View.VISIBLE
            binding.secondStatisticTitle.visibility = View.GONE
        }

        val thirdDrawable =
            item.thirdStatisticTitleDrawable?.run { ContextCompat.getDrawable(context, this) }
        if (thirdDrawable == null) {
            binding.thirdStatisticTitle.visibility = View.VISIBLE
            binding.thirdViewImage.visibility = View.GONE
        } else {
            binding.thirdViewImage.setImageDrawable(thirdDrawable)
            binding.thirdViewImage.visibility = View.VISIBLE
            binding.thirdStatisticTitle.visibility = View.GONE
        }
    }
}
