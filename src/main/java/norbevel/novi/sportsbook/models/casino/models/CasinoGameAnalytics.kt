package norbevel.novi.sportsbook.models.casino.models

import novi.norbevel.library.casino.models.CasinoGames
import novi.norbevel.library.casino.models.LayoutCategory

/**
 * The event parameters of a game tile for Google Analytics: the game, its provider, the row it is
 * in and its position in the row.
 */
fun extractDataForGA(game: CasinoGames, layoutCategory: LayoutCategory, position: String): Map<String, String> =
    mapOf(
        "game_name" to game.caption.orEmpty(),
        "game_id" to game.sysname.orEmpty(),
        "game_provider" to game.providerCaption.orEmpty(),
        "game_category" to layoutCategory.sysname.orEmpty(),
        "game_category_name" to layoutCategory.caption.orEmpty(),
        "game_position" to position
    )

/**
 * The log entry of a game tile for the OptiX logs: the game, the row it is in and its position.
 */
fun extractDataForOptiXLogs(game: CasinoGames, layoutCategory: LayoutCategory, position: String): Map<String, String> =
    mapOf(
        "GameSysname" to game.sysname.orEmpty(),
        "CategorySysname" to layoutCategory.sysname.orEmpty(),
        "Position" to position
    )
