/*
 * Turns configured destination names into UniversalLinksDestinationsMap values, keyed by path, for
 * exact routes and wildcard routes.
 */
package novi.norbevel.library.account.models

import com.velbetec.novilogger.managers.PrintLogger

data class DeepLinkDestinations(val destinations: List<Destination>, val wildcards: List<Destination>) {
    /**
     * Body properties of a data class are left out of equals and copy, so a copy starts with these
     * maps unset.
     */
    private var routeMap: MutableMap<String, UniversalLinksDestinationsMap>? = null
    private var wildCards: MutableMap<String, UniversalLinksDestinationsMap>? = null

    /**
     * Returns null until iniRoutes has run.
     */
    fun getRouteMap(): Map<String, UniversalLinksDestinationsMap>? {
        return routeMap
    }

    fun getWildCards(): Map<String, UniversalLinksDestinationsMap>? {
        return wildCards
    }

    fun iniRoutes() {

        // Each call rebuilds the map from scratch, and a later entry with the same path overwrites
        // an earlier one.
        routeMap = mutableMapOf()
        destinations.forEach {
            try {
                // A name that valueOf rejects is logged and skipped, so one bad entry does not
                // drop the rest.
                val dest = UniversalLinksDestinationsMap.valueOf(it.destination)
                routeMap?.put(it.path, dest)
            } catch (e: Exception) {
                PrintLogger.simpleLog("DeepLinkDestinations", e.message ?: "UniversalLinksDestinationsMap.valueOf failed ")
            }

        }

        wildCards = mutableMapOf()
        wildcards.forEach {
            try {
                val dest = UniversalLinksDestinationsMap.valueOf(it.destination)
                wildCards?.put(it.path, dest)
            } catch (e: Exception) {
                PrintLogger.simpleLog("WildCardsDeepLinkDestinations", e.message ?: "WildCards UniversalLinksDestinationsMap.valueOf failed ")
            }

        }

    }
}
