package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.local.prelive.OddRepresentationConformer
import novi.bluebrown.library.sportsbook.internal.models.BetItem

/**
 * Lays the bet items of a market out in rows of odds.
 */
class OddRepresentationFactory {

    /**
     * Splits [betItems] into rows of [itemsPerRow] odds (at least one per row). With [isTableFooter]
     * the items that do not fill a whole row are shown one per row under the table. Each row's odds
     * come from [oddsTransformation]; the row is wrapped by [betItemModelTransformation] and turned
     * into its display model by [transformation]. Only the first row of a versus market carries
     * [versusCaption]. When [isLastItem] is true the last row is marked as the market's last one.
     * [addDividerToLastItem] gets each row's index, the last row index and the row model.
     */
    fun <T, R> modelBetItems(
        itemsPerRow: Int,
        isTableFooter: Boolean = false,
        betItems: List<BetItem>?,
        isVersus: Boolean = false,
        versusCaption: String? = null,
        oddsTransformation: (BetItem) -> T,
        betItemModelTransformation: (OddRepresentationData<T>) -> R,
        transformation: (R) -> OddRepresentationConformer,
        isLastItem: Boolean? = false,
        addDividerToLastItem: ((Int?, Int?, OddRepresentationConformer) -> Unit)? = null
    ): List<OddRepresentationConformer> {
        val items = betItems.orEmpty()
        val perRow = itemsPerRow.coerceAtLeast(1)
        val rows: List<List<BetItem>> = if (isTableFooter && items.size > perRow && items.size % perRow != 0) {
            val tableSize = items.size - items.size % perRow
            items.take(tableSize).chunked(perRow) + items.drop(tableSize).map { listOf(it) }
        } else {
            items.chunked(perRow)
        }
        val lastIndex = rows.lastIndex
        return rows.mapIndexed { index, row ->
            val isLastRow = index == lastIndex && isLastItem == true
            val data = OddRepresentationData(
                instanceArray = ArrayList(row.map(oddsTransformation)),
                isVersus = isVersus,
                versusCaption = if (isVersus && index == 0) versusCaption else null,
                isLastItem = isLastRow,
                betItemPadding = BetItemPadding(
                    R.dimen.space_normal,
                    R.dimen.space_zero,
                    R.dimen.space_normal,
                    if (isLastRow) R.dimen.space_normal else R.dimen.space_smaller
                )
            )
            transformation(betItemModelTransformation(data)).also { model ->
                addDividerToLastItem?.invoke(index, lastIndex, model)
            }
        }
    }
}
