package norbevel.novi.sportsbook.models.casino.models

/**
 * A tile of a casino layout row: a game of one of the tile styles, or the loading tile.
 */
interface CasinoGameModel
