package novi.norbevel.library.sportsbook.internal.models

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Horse racing by day: each day's countries, their meetings and the races of each meeting.
 * marketViewKey and marketViewType of a meeting name its SignalR channel.
 */
@Keep
@Serializable
data class HorseRacingDateViewModel(
    val days: List<Day> = listOf()
) {
    @Keep
    @Serializable
    data class Day(
        val date: String? = null,
        val countries: List<Country>? = null
    )

    @Keep
    @Serializable
    data class Country(
        val caption: String? = null,
        val meetings: List<Meeting>? = null
    )

    @Keep
    @Serializable
    data class Meeting(
        val caption: String? = null,
        val marketViewKey: String = "",
        val marketViewType: String = "",
        val races: List<HorseRacingBetItem>? = null
    )
}
