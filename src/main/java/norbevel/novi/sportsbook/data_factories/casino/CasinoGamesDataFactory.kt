/*
 * Turns casino game records into GameModel tiles for a game grid, and joins selected provider
 * chips into one string. handleLayouts is curried. It first fixes the total count, the favourites
 * and the size, then returns a lambda that maps a game list into square tiles. It also adds a
 * trailing loading item while more games remain.
 */
package norbevel.novi.sportsbook.data_factories.casino

import norbevel.novi.sportsbook.data_factories.ifElse
import norbevel.novi.sportsbook.data_factories.mySelf
import norbevel.novi.sportsbook.models.casino.models.CasinoLoadingGameModel
import norbevel.novi.sportsbook.models.casino.models.CasinoProvidersChipModel
import norbevel.novi.sportsbook.models.casino.models.GameModel
import novi.norbevel.library.casino.models.CasinoGames

/**
 * Null or empty input comes back unchanged; otherwise, for example, "nETENT" becomes "Netent".
 */
fun capitalizeFirstLetter(input: String?): String? {
    if(input.isNullOrEmpty()) return input
    return input[0].uppercaseChar() + input.substring(1).lowercase()
}

class CasinoGamesDataFactory {

    /**
     * Tile side is the second size value divided by three minus 8, so 1080 gives 352; a null
     * favourites set marks no game as favourite.
     */
    fun handleLayouts(
        totalGames: Int?,
        favouriteGames: Set<String>?,
        widthHeight: Pair<Float, Float>,
    ) = { games: List<CasinoGames>? ->

        val gameContainerWidth = widthHeight.second / 3 - 8

        val gameModels = games?.run {
            map {
                GameModel(
                    gameSysname = it.sysname,
                    gameCaption = it.caption,
                    manufacturer = capitalizeFirstLetter(it.providerCaption),
                    gameImg = it.bannerUrl,
                    gameImgSize = Pair(gameContainerWidth.toInt(), gameContainerWidth.toInt()),
                    isFavourite = favouriteGames?.contains(it.sysname) ?: false,
                    exclusiveProperties = handleExclusiveLayout(gameContainerWidth)(it.isExclusive),
                    demoPlayAllowed = it.demoPlayAllowed
                )
            }.toMutableList()
        } ?: mutableListOf()

        mutableListOf<Any>().apply {
            addAll(gameModels)
            // Append a loading item while more games remain to be fetched
            val isDateSourceFinish = gameModels.size >= (totalGames ?: 0)
            // Example: 20 models with totalGames 50 adds the loader; a null total counts as 0, so
            // no loader is added; an empty list never gets one.
            if (!isDateSourceFinish && gameModels.size > 0) add(CasinoLoadingGameModel())
        }
    }

    fun getAllSelectedProvidersSysName(selectedProviders: List<CasinoProvidersChipModel>?): String {
        var providerSysnames = ""
        selectedProviders?.run { forEach { providerSysnames += "${it.sysname}," } }
        // dropLast removes the trailing comma, so sysnames a and b give "a,b"; a null or empty
        // list gives an empty string.
        return providerSysnames.dropLast(1)
    }

    // For exclusive games yields (true, container wider than 135)
    private fun handleExclusiveLayout(gameContainerWidth: Float) =
        { gameExclusive: Boolean? ->
            ifElse(
                mySelf(gameExclusive == true) to { true to (gameContainerWidth > 135) }
            )(Unit)
        }
}
