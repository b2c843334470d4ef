/*
 * Holds one casino tournament's display data and a mutable remaining duration. The image getters
 * pass stored paths to SportsUtils.getImageUrl. updateTime, called once per tick, shortens the
 * duration in place and returns the countdown parts as strings.
 */
package norbevel.novi.sportsbook.models.casino.models

import java.time.Duration

import novi.bluebrown.library.casino.response.MonthItemInfo
import novi.bluebrown.library.sportsbook.SportsUtils

data class CasinoTournamentItem(
    @JvmField val title: String?,
    @JvmField val gameSysname: String?,
    @JvmField val imageUrlBackground: String?,

    @JvmField val timeStart: String?,
    @JvmField val timeEnd: String?,
    @JvmField val casinoProvider: String?,
    @JvmField val dateTitle: String?,
    @JvmField val dateTitleHour: String?,
    @JvmField var info: MonthItemInfo?,
    @JvmField var duration: Duration?
) {
    /**
     * A null path becomes an empty string before it reaches SportsUtils.getImageUrl.
     */
    fun getImageUrl(): String {
        return SportsUtils.getImageUrl(imageUrlBackground ?: "")
    }
    fun getImageUrlProvider(): String {
        return SportsUtils.getImageUrl(casinoProvider ?: "")
    }

    // Counts the remaining time down by one second and splits it into days, hours, minutes and seconds;
    // returns null once it has run out.
    fun updateTime(): Pair<Pair<String?, String?>, Pair<String?, String?>>? {
        // This mutates duration, so every call uses up one second; at exactly zero all parts are
        // "0", and only the next call, at minus one second, returns null.
        duration = duration?.minusSeconds(1)
        return if (duration?.isNegative == true) {
            null
        } else {
            // A null duration fails the negative check and yields pairs of nulls; for example,
            // 90061 s before the call leaves 90060 s, giving days 1, hours 1, minutes 1 and
            // seconds 0.
            val remaining = duration
            val days = remaining?.toDays()
            val afterDays = remaining?.minusDays(days ?: 0)
            val hours = afterDays?.toHours()
            val afterHours = afterDays?.minusHours(hours ?: 0)
            val minutes = afterHours?.toMinutes()
            val afterMinutes = afterHours?.minusMinutes(minutes ?: 0)
            val seconds = afterMinutes?.seconds


            Pair(
                Pair(days?.toString(), hours?.toString()),
                Pair(minutes?.toString(), seconds?.toString())
            )
        }
    }
}
