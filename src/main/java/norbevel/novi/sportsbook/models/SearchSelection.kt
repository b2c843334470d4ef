package norbevel.novi.sportsbook.models

import norbevel.novi.shared_module.SharedSportBookRepository

/**
 * An event picked from the search results. The sport sysname decides the horse racing screen.
 */
data class SearchSelection(
    val id: Int,
    private val live: Boolean,
    private val sportSysname: String?
) {
    fun isLive(): Boolean = live

    fun isHorseEvent(): Boolean = SharedSportBookRepository.isHorseRacing(sportSysname)
}
