/*
 * Describes one casino roadmap entry with its timing, provider and image paths, plus a countdown
 * held in Compose state. The duration state is the source: updateTime lowers it by one second and
 * then rewrites the four display strings from it, so anything reading those states sees each tick.
 * The image getters resolve nullable paths through SportsUtils.getImageUrl, using an empty string
 * when a path is null.
 */
package norbevel.novi.sportsbook.models.casino.models

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import java.time.Duration
import novi.bluebrown.library.casino.response.MonthItemInfo
import novi.bluebrown.library.sportsbook.SportsUtils

class CasinoRoadMapItem(
    @JvmField val title: String?,
    @JvmField val gameSysname: String?,
    @JvmField val imageUrlBackground: String?,
    @JvmField val timeStart: String?,
    @JvmField val timeEnd: String?,
    @JvmField val casinoProvider: String?,
    @JvmField val dateTitle: String?,
    @JvmField val dateTitleHeader: String?,
    @JvmField val dateTitleHour: String?,
    @JvmField var info: MonthItemInfo?,
    @JvmField var duration: MutableState<Duration?> = mutableStateOf(null)
) {

    /**
     * Only updateTime writes these; each holds one component of the remaining duration as text, or
     * null when duration is null.
     */
    var daysValue : MutableState<String?> = mutableStateOf(null)
    var hoursValue : MutableState<String?> = mutableStateOf(null)
    var minutesValue : MutableState<String?> = mutableStateOf(null)
    var secondsValue : MutableState<String?> = mutableStateOf(null)

    fun getImageUrl(): String {
        return SportsUtils.getImageUrl(imageUrlBackground ?: "")
    }

    fun getImageUrlProvider(): String {
        return SportsUtils.getImageUrl(casinoProvider ?: "")
    }

    fun getImageUrlInfo(): String {
        return SportsUtils.getImageUrl(info?.mainBanner ?: "")
    }

    fun updateTime() {
        // A null duration stays null here, and every display value below is then set to null.
        duration.value = duration.value?.minusSeconds(1)

        // Once the time drops below zero, the display values are left untouched and keep the last
        // non-negative breakdown.
        if (duration?.value?.isNegative == true) {
            return
        }

        // Each unit is what remains after the larger ones are removed: 90060 seconds gives 1 day,
        // the remaining 3660 seconds give 1 hour, and the remaining 60 seconds give 1 minute and 0
        // seconds.
        val days = duration?.value?.toDays()
        val hours = duration?.value?.minusDays(days ?: 0)?.toHours()
        val minutes = duration?.value?.minusDays(days ?: 0)?.minusHours(hours ?: 0)?.toMinutes()
        val seconds = duration?.value?.minusDays(days ?: 0)?.minusHours(hours ?: 0)?.minusMinutes(minutes ?: 0)?.seconds

        daysValue.value = days?.toString()
        hoursValue.value = hours?.toString()
        minutesValue.value = minutes?.toString()
        secondsValue.value = seconds?.toString()

    }
}
