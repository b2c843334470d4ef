package norbevel.novi.sportsbook.ui.pages

import java.util.concurrent.ConcurrentHashMap

import norbevel.novi.sportsbook.base.BasePage

import novi.bluebrown.library.sportsbook.internal.models.LiveInPlayConfiguration

/**
 * The live-in-play data a live event page keeps: the latest list received for each market view
 * group of the configuration (in-play events, headlines, zero-margin odds). insertData replaces
 * a group's list; getLiveEvents reads the in-play events group.
 */
class LiveInPlayPage(val configuration: LiveInPlayConfiguration) : BasePage() {

    private val groups = ConcurrentHashMap<Int, List<Any>>()

    fun <T : Any> insertData(groupId: Int, data: List<T>, type: Class<T>) {
        groups[groupId] = data.filter { type.isInstance(it) }
    }

    /**
     * The items of a group, or an empty list when nothing was received for it yet.
     */
    fun getGroup(groupId: Int?): List<Any> = groupId?.let { groups[it] } ?: emptyList()

    /**
     * The in-play events of the liveEventsInPlayGroupId group that are of type T.
     */
    inline fun <reified T> getLiveEvents(): List<T> =
        getGroup(configuration.liveEventsInPlayGroupId).filterIsInstance<T>()
}
