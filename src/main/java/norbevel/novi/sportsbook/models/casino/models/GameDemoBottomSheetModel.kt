package norbevel.novi.sportsbook.models.casino.models

/**
 * The game a tap on a tile opens the demo sheet for.
 */
data class GameDemoBottomSheetModel(
    val gameId: String?,
    val caption: String?,
    val provider: String?,
    val imageUrl: String?,
    val demoPlayAllowed: Boolean?,
    val isFavourite: Boolean?
)
