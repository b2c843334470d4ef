/*
 * Turns the three raw point totals (previous month, this month and all-time) into two display
 * models, one for the 500 bonus and one for the VIP bonus, using the limits and step tables held
 * by the conformer. The 500 model measures all-time points against maxPoints500. The VIP model
 * uses only the part of this month's points that lies beyond that limit. Both models are filled in
 * the same order (title, info panel, then step list) and returned together as a pair.
 */
package norbevel.novi.sportsbook.models.account_menu

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.utils.extensions.currencyFormatted
import norbevel.novi.sportsbook.utils.extensions.removeTrailingZeros

/**
 * Works as a function object that takes Unit, so callers run it as transformation(Unit); it keeps
 * no state beyond its two constructor values and builds new models on each call.
 */
internal class CasinoBonusTransformation(
    private val bonusNumbers: Triple<Double?, Double?, Double?>,
    private val conformer: CasinoBonusConformer
) : (Unit) -> Pair<CasinoBonusModel, CasinoBonusModel> {
    override fun invoke(unit: Unit): Pair<CasinoBonusModel, CasinoBonusModel> {

        // Missing numbers count as zero, so a null total makes s500 zero and locks the 500 bonus.
        val previousMonth500 = bonusNumbers.first ?: 0.0
        val monthPoints500 = bonusNumbers.second ?: 0.0
        val totalPoints500 = bonusNumbers.third ?: 0.0

        // Percent of the 500 limit reached: 250 of 500 gives 50.0, and above the limit it passes
        // 100, so 700 of 500 gives 140.0.
        val s500 = (totalPoints500 / conformer.maxPoints500) * 100
        val locked500 = s500 == 0.0
        val stepsSize500 = conformer.amountSteps500.size
        // VIP gets only the points earned beyond the 500 bonus limit
        val monthPointsVip = if (totalPoints500 - monthPoints500 < conformer.maxPoints500)
            totalPoints500 - conformer.maxPoints500
        else monthPoints500
        val fixedMonthPointsVip = if (monthPointsVip < 0) 0.0 else monthPointsVip

        val vipPercent = (fixedMonthPointsVip / conformer.maxPoints500) * 100
        val locked500VIP = vipPercent == 0.0
        val stepsSizeVip: Int = conformer.amountStepsVip.size

        // Counts the 500 point steps already reached; steps 100, 250 and 500 with 300 total points
        // give 2, and this count sets how many balls are filled.
        val totalPoints500Int = conformer.pointSteps500.count { it <= totalPoints500 }
        val monthPoints500VIpInt = conformer.pointStepsVip.count { it <= fixedMonthPointsVip }

        val vip500 = CasinoBonusModel().apply {

            bonusTitle.apply {
                title = R.string.BONUS
                value = R.string.s500
                locked = locked500
                titleIcon = when {
                    locked500 -> {
                        R.drawable.ic_casino_bonus_star_grey
                    }
                    else -> {
                        R.drawable.ic_casino_bonus_star_yellow
                    }
                }
            }
            bonusInfo.apply {
                when {
                    locked500 -> {
                        previousMonthPoints = removeTrailingZeros(previousMonth500.toString())
                        monthPoints = removeTrailingZeros(monthPoints500.toString())
                        totalPoints = removeTrailingZeros(totalPoints500.toString())
                    }
                    else -> {
                        previousMonthPoints = removeTrailingZeros(previousMonth500.toString())
                        monthPoints = removeTrailingZeros(monthPoints500.toString())
                        totalPoints = removeTrailingZeros(totalPoints500.toString())
                    }
                }
                titlesOfPoints = Triple(
                    R.string.casino_history_previous_month_points,
                    R.string.casino_history_month_points,
                    R.string.casino_history_total_points
                )
                // The bar text never goes past the limit, so 700 total points against a 500 limit
                // shows 500.
                currentBarPoints = when {
                    totalPoints500 >= conformer.maxPoints500 -> removeTrailingZeros(
                        conformer.maxPoints500.toString()
                    )
                    else -> removeTrailingZeros(totalPoints500.toString())
                }
                limit = conformer.maxPoints500
                infoTabIcon = when {
                    locked500 -> R.drawable.ic_casino_bonus_star_grey
                    else -> R.drawable.ic_casino_bonus_star_blue
                }
                isVip.value = false
                progress = s500.toInt()
            }
            steps.apply {
                amountSteps = conformer.amountSteps500.map {
                    it.currencyFormatted()
                }
                pointSteps = conformer.pointSteps500.map { it.toString() }
                numberOfBalls = totalPoints500Int
                listSize = stepsSize500
            }
        }
        val vipModel = CasinoBonusModel().apply {
            bonusTitle.apply {
                title = R.string.BONUS
                value = R.string.VIP
                locked = locked500VIP
                titleIcon = when {
                    locked500VIP -> R.drawable.ic_casino_bonus_vip_gray
                    else -> R.drawable.ic_casino_bonus_vip_yellow
                }
            }
            bonusInfo.apply {
                when {
                    // A locked VIP bonus shows zero for every figure, whatever the raw numbers
                    // are.
                    locked500VIP -> {
                        previousMonthPoints = "0"
                        titlesOfPoints = Triple(
                            R.string.casino_history_previous_month_points,
                            R.string.casino_history_month_points,
                            R.string.casino_history_total_points
                        )
                        monthPoints = "0"
                        totalPoints = "0"
                    }
                    else -> {
                        previousMonthPoints =
                            removeTrailingZeros(
                                (bonusNumbers.first ?: 0.0).toString()
                            )
                        titlesOfPoints = Triple(
                            R.string.casino_history_previous_month_points,
                            R.string.casino_history_month_points,
                            R.string.casino_history_total_points
                        )
                        // Month points are cut to a whole number, so 12.7 shows as 12.
                        monthPoints =
                            removeTrailingZeros("${bonusNumbers.second?.toInt() ?: 0}")
                        totalPoints = totalPoints500.toString()
                    }
                }
                currentBarPoints = when {
                    locked500VIP -> "0"
                    else -> fixedMonthPointsVip.toString()
                }
                progress = vipPercent.toInt()
                limit = conformer.maxPointsVip
                infoTabIcon = when {
                    locked500VIP -> R.drawable.ic_casino_bonus_vip_gray
                    else -> R.drawable.ic_casino_bonus_vip_blue
                }
                isVip.value = true
            }
            steps.apply {
                amountSteps = conformer.amountStepsVip.map { it.currencyFormatted() }
                pointSteps = conformer.pointStepsVip.map { it.toString() }
                // The VIP ball count is used unless the number of 500 steps reached equals the
                // size of the VIP step list, in which case it is zero. For example, with four VIP
                // steps and four 500 steps reached, no VIP balls show.
                numberOfBalls = if (totalPoints500Int != stepsSizeVip) monthPoints500VIpInt else 0
                listSize = stepsSizeVip
            }
        }

        // The 500 model comes first and the VIP model second.
        return Pair(vip500, vipModel)
    }
}
