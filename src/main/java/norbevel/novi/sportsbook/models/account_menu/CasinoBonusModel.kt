package norbevel.novi.sportsbook.models.account_menu

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * A casino loyalty bonus card: its title, the points collected and its steps. Filled in place by
 * the bonus transformation.
 */
class CasinoBonusModel {
    val bonusTitle = BonusTitle()
    val bonusInfo = BonusInfo()
    val steps = Steps()

    /**
     * The title of the card: title and value string resources, the icon, and whether the bonus is
     * still locked.
     */
    class BonusTitle {
        var title: Int = 0
        var value: Int = 0
        var locked: Boolean = true
        var titleIcon: Int = 0
    }

    /**
     * The points of the card: previous month, this month and total, their titles, the points on
     * the progress bar and its limit, and the progress in percent.
     */
    class BonusInfo {
        var previousMonthPoints: String = "0"
        var monthPoints: String = "0"
        var totalPoints: String = "0"
        var titlesOfPoints: Triple<Int, Int, Int>? = null
        var currentBarPoints: String = "0"
        var limit: Double = 0.0
        var infoTabIcon: Int = 0
        val isVip: MutableState<Boolean> = mutableStateOf(false)
        var progress: Int = 0
    }

    /**
     * The steps of the bonus: the amount and the points of each, and how many are reached
     * (numberOfBalls) of how many (listSize).
     */
    class Steps {
        var amountSteps: List<String> = emptyList()
        var pointSteps: List<String> = emptyList()
        var numberOfBalls: Int = 0
        var listSize: Int = 0
    }
}
