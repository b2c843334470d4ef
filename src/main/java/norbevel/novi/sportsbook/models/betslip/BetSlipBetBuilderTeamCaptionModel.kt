/*
 * Turns a bet builder selection and its combination into ready display values for a bet slip row,
 * plus a hook for saving the stake. Each display value is computed once at construction, so a
 * changed amount, selection or combination needs a new copy. The accumulator actions interface is
 * forwarded to betSlipAccumulatorActions. The combination's concrete subtype picks which overload
 * of the price update and error handling is called.
 */
package norbevel.novi.sportsbook.models.betslip

import android.view.View
import norbevel.novi.shared_module.SharedSportBookRepository
import norbevel.novi.sportsbook.R
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationAccumulator
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationSingle
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationSystem
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipSelectionBetBuilder
import novi.norbevel.library.sportsbook.internal.models.events.Combination

data class BetSlipBetBuilderTeamCaptionModel(
    @JvmField val amount: Double?,
    @JvmField val competitionContextSysname: String?,
    @JvmField val betContextCaption: String?,
    @JvmField val isSelected: Boolean? = true,
    @JvmField val isNonCombine: Boolean? = false,
    val combination: Combination?,
    val betSlipSelectionBetBuilder: BetSlipSelectionBetBuilder,
    val betSlipAccumulatorActions: BetSlipAccumulatorActions
) : BetSlipAccumulatorActions by betSlipAccumulatorActions {


    // Stores the stake through the price update that matches the combination type.
    fun saveAmount(value: Double): String = when (combination) {
        is BetSlipCombinationAccumulator -> updatePrice(value, combination)
        is BetSlipCombinationSingle -> updatePrice(value, combination)
        is BetSlipCombinationSystem -> updatePrice(value, combination)
        // With no combination nothing is stored and an empty string comes back.
        null -> ""
    }

    val sportIcon: Int = SharedSportBookRepository.getFilterIcon(competitionContextSysname)
    val betGameColor: Int =
            if (isSelected == true) R.color.colorPrimaryGreyDark else R.color.colorGreyOpaque

    val nonCombinableVisibility: Int = if (isNonCombine == true) View.VISIBLE else View.GONE

    val returnsLayoutVisibility: Int = when {
            // A missing or zero stake hides the returns area but keeps its space; for example, an
            // amount of 5.0 gives VISIBLE when the combination has no errors and INVISIBLE when it
            // has some.
            amount == null || amount == 0.0 -> View.INVISIBLE
            combination?.errors.isNullOrEmpty() -> View.VISIBLE
            else -> View.INVISIBLE
        }

    /**
     * A null combination counts as having no errors, so the error layout is removed entirely.
     */
    val errorMessageLayout: Int = if (combination?.errors.isNullOrEmpty()) View.GONE else View.VISIBLE

    /**
     * The error pair is built from the combination together with the selection's own errors; no
     * combination yields null.
     */
    val errorMessage: Pair<Int?, String?>? = when (combination) {
        is BetSlipCombinationAccumulator -> handleAccumulatorErrors(combination, betSlipSelectionBetBuilder.errors)
        is BetSlipCombinationSingle -> handleAccumulatorErrors(combination, betSlipSelectionBetBuilder.errors)
        is BetSlipCombinationSystem -> handleAccumulatorErrors(combination, betSlipSelectionBetBuilder.errors)
        null -> null
    }

}
