package norbevel.novi.sportsbook.models.account_menu

/**
 * The point limits and steps of the casino loyalty bonuses: the points needed for the 500 bonus
 * and for VIP, and for each step its points and its bonus amount.
 */
interface CasinoBonusConformer {
    val maxPoints500: Double
    val maxPointsVip: Double
    val pointSteps500: List<Double>
    val amountSteps500: List<Double>
    val pointStepsVip: List<Double>
    val amountStepsVip: List<Double>
}
