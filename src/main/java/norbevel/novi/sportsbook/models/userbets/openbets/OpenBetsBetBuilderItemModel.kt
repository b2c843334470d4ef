package norbevel.novi.sportsbook.models.userbets.openbets

import android.view.View

/**
 * A selection of an open bet builder. The guideline ratios round the first and last selection of
 * the list; resultIcon shows the result once the selection is settled.
 */
data class OpenBetsBetBuilderItemModel(
    val betTypeCaption: String,
    val predictionCaption: String,
    val textSize: Int,
    val guilineStartRatio: Int,
    val guidineEndRatio: Int,
    val resultIcon: Int?,
    val betInstanceId: String?,
    val betContextId: Int?,
    val betContextTypeSysname: String?,
    val placedPrice: Double?,
    val palcedPriceText: String?,
    val code: String?,
    val marketInstanceId: Int?,
    val currentPriceIsLive: Boolean
) {
    val resultIconVisibility: Int get() = if (resultIcon == null) View.GONE else View.VISIBLE
}
