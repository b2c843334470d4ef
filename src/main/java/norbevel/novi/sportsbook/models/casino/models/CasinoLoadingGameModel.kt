package norbevel.novi.sportsbook.models.casino.models

/**
 * The tile that loads the next games of a row.
 */
class CasinoLoadingGameModel : CasinoGameModel {
    override fun equals(other: Any?): Boolean = other is CasinoLoadingGameModel
    override fun hashCode(): Int = javaClass.hashCode()
}
