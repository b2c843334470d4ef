/*
 * Maps incoming deep-link URLs to destination maps. urlToKnownDestinations returns a function that
 * reduces a URL to its path and looks for an exact route key; failing that, it picks the route
 * with the smallest getLevenshteinDistance result. urlToWildCardsTransformation returns a second
 * function that takes that result: when the distance is large relative to the path length, it
 * rewrites the path into each wildcard's shape and reruns the lookup on the wildcard map, keeping
 * the closest hit. Both functions read their maps from deepLinkDestinations and call iniRoutes
 * when a map is null. extractLastPathPart fits the extraDataTransformation parameter and splits a
 * URL into link and referrer.
 */
package norbevel.novi.sportsbook.managers

import android.net.Uri
import com.ixrerex.commons.log.Log
import java.net.URL
import novi.norbevel.library.account.models.DeepLinkDestinations
import novi.norbevel.library.account.models.UniversalLinksDestinationsMap
import novi.bluebrown.library.algorithms.DamerauLevenshteinObject
import novi.bluebrown.library.algorithms.getLevenshteinDistance

/**
 * When deepLinkDestinations is null, every lookup falls back to an empty map, so results carry
 * UniversalLinksDestinationsMap.unknown and distance Integer.MAX_VALUE.
 */
class DeepLinksManager(private val deepLinkDestinations: DeepLinkDestinations?) {
    private data class UrlRoutesDistanceData(
            val distance: Int,
            val destinations: UniversalLinksDestinationsMap,
            val key: String)

    /**
     * The returned function gets url and referrer from extraDataTransformation, or the raw url and
     * "" without one. An exact key match has distance 0. Otherwise every route is scored and the
     * lowest score wins. With an empty route map, minByOrNull yields null, giving unknown and
     * Integer.MAX_VALUE.
     */
    fun urlToKnownDestinations(searchInWildCards: Boolean = false, extraDataTransformation: ((url: String) -> Pair<String, String>)? = null): (url: String) -> UrlToDestinationData = { urlDeepLink ->
        val (url, referrer) = extraDataTransformation?.invoke(urlDeepLink) ?: Pair(urlDeepLink, "")
        val urlTrimmed = extractPath(url)

        val routeMap = (if (searchInWildCards) deepLinkDestinations?.getWildCards() else deepLinkDestinations?.getRouteMap())
                ?: run {
                    // If the requested map is null, routes are initialised and the route map is
                    // read; if it is still null, an empty map is used.
                    deepLinkDestinations?.iniRoutes()
                    deepLinkDestinations?.getRouteMap() ?: mutableMapOf()
                }

        routeMap[urlTrimmed]?.let { destinations ->
            return@let UrlToDestinationData(destinations,
                    urlDeepLink,
                    referrer,
                    0)
        } ?: let {
            //costruisco direttamente l'oggetto di pararmetri locale sull'url
            val urlRoutesObject = DamerauLevenshteinObject(urlTrimmed.toList())
            //calcolo la distanza delllURL da ogni route conosciuta
            val distances = routeMap.map { (route, destinations) ->
                //costruisco l'oggeto di parametri sulla route conosciuta
                val keyRoutesObject = DamerauLevenshteinObject(route.toList())
                // Both the route and the path are turned into character lists before they are
                // compared.
                UrlRoutesDistanceData(getLevenshteinDistance(keyRoutesObject, urlRoutesObject),
                        destinations,
                        route)
            }

            //trovo la distanza minima
            val minDistance = distances.minByOrNull { (distance, _, _) -> distance }

            //costruisco l'oggetto risposta
            return@let UrlToDestinationData(minDistance?.destinations ?: UniversalLinksDestinationsMap.unknown,
                    urlDeepLink,
                    referrer,
                    (minDistance?.distance ?: Integer.MAX_VALUE))
        }
    }

    /**
     * The path is trimmed again from the input url and compared by ratio. Distance 3 on "/sport/x"
     * (length 8) gives 0.375 > 0.29, so wildcards are searched. Distance 2 gives 0.25, and the
     * input comes back unchanged. For an empty path, 0/0 is NaN (no search) and a positive
     * distance over 0 is Infinity (search).
     */
    fun urlToWildCardsTransformation(): (data: UrlToDestinationData) -> UrlToDestinationData = { (destinations,
                                                                                                  url,
                                                                                                  referrer,
                                                                                                  distance) ->

        var cacheUrlToDestinationData: UrlToDestinationData? = null


        val urlTrimmed = extractPath(url)

        //se la distanza relativa alla lunghezza del path supera 0.29 cerco tra le wildcard
        cacheUrlToDestinationData = if (distance.toDouble() / urlTrimmed.length > 0.29) {
            // This uses the same lazy-init fallback as the route lookup, but reads the wildcard
            // map.
            val wildCardDataMap = deepLinkDestinations?.getWildCards() ?: run {
                deepLinkDestinations?.iniRoutes()
                deepLinkDestinations?.getWildCards() ?: mutableMapOf()
            }

            // These fields track the best distance found so far and how many "*" segments produced
            // it. Starting both at MAX lets the first candidate always win.
            var wildCardDepth = Int.MAX_VALUE
            var bufferDistance = Int.MAX_VALUE

            // An exact wildcard key gives distance 0, and the per-wildcard scan is skipped.
            wildCardDataMap[urlTrimmed]?.let {
                cacheUrlToDestinationData = UrlToDestinationData(it,
                        url,
                        referrer,
                        0)
            } ?: let {
                // Every wildcard key is tried. Keys whose first segment never appears in the path
                // are skipped, because transformUrlToWildCard returns null for them.
                wildCardDataMap.map { (wildCard, _) ->
                    transformUrlToWildCard(wildCard, urlTrimmed)?.let { (urlWildCard, urlWildCardDepth) ->
                        val knownDestination = urlToKnownDestinations(true)(urlWildCard)
                        val calculatedDistance = knownDestination.distanceFromNearestKnown

                        // A smaller distance always wins. On a tie, the rewrite with fewer "*"
                        // substitutions is kept; for example, distance 1 with one "*" beats
                        // distance 1 with two.
                        if (calculatedDistance < bufferDistance) {
                            bufferDistance = calculatedDistance
                            wildCardDepth = urlWildCardDepth
                            cacheUrlToDestinationData = UrlToDestinationData(knownDestination.destination,
                                    url,
                                    referrer,
                                    bufferDistance)

                        }
                        else if (calculatedDistance == bufferDistance && urlWildCardDepth < wildCardDepth) {
                            bufferDistance = calculatedDistance
                            wildCardDepth = urlWildCardDepth
                            cacheUrlToDestinationData = UrlToDestinationData(knownDestination.destination,
                                    url,
                                    referrer,
                                    bufferDistance)
                        }
                    }
                }
            }

            // This stays null if no wildcard yielded a rewrite, and the final elvis then returns
            // the input unchanged.
            cacheUrlToDestinationData
        }
        else
            UrlToDestinationData(destinations,
                    url,
                    referrer,
                    distance)

        cacheUrlToDestinationData ?: UrlToDestinationData(destinations,
                url,
                referrer,
                distance)
    }

    private fun extractPath(url: String) =
            try {
                URL(url).path
            }
            catch (e: Exception) {
                e.printStackTrace()
                url
            }



    private fun transformUrlToWildCard(wildcard: String, urlPath: String): Pair<String, Int>? =
            try {
                val wildcardParts = wildcard.split("/").filter { it.isNotEmpty() } //divido la route wildcard
                val urlParts = urlPath.split("/").filter { it.isNotEmpty() } //divido l'url

                //se l'url non contiene la wildcard salto questo passaggio
                urlParts.indexOfFirst { it == wildcardParts.firstOrNull() }
                        .takeIf { it > -1 }
                        ?.let {
                            //converto la parte dell'url alla forma della wildcard
                            val urlPartit = urlParts.drop(it).toMutableList()
                            var wildcardUsage = 0
                            wildcardParts.forEachIndexed { index, wildCardPart ->
                                if (wildCardPart == "*") {
                                    wildcardUsage += 1
                                    urlPartit[index] = "*"
                                }
                            }

                            Pair("/${ urlPartit.joinToString("/") }", wildcardUsage)
                        }
            }
            catch (e: Exception) {
                Log.printStackTrace(e)
                null
            }

    companion object {
        val extractLastPathPart: (url: String) -> Pair<String, String> = { url ->
            val urlPathParts: List<String> = url.split("/").filter { it.length > 1 }
            val deepLink = urlPathParts.drop(1).joinToString("/") { it } to

                    //costruisco quello che sarà il refferrer supponendo sia il boby dell'url decodificato
                    urlPathParts
                            .drop(2)
                            .joinToString("/") {
                                try {
                                    // A segment that fails to decode is kept in its encoded form.
                                    Uri.decode(it)
                                }
                                catch (e: Exception) {
                                    e.printStackTrace()
                                    it
                                }
                            }
            deepLink
        }

    }
}
