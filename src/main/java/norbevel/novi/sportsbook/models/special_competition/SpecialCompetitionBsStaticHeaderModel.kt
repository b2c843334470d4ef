package norbevel.novi.sportsbook.models.special_competition

/**
 * The fixed column header of the standings in the special competition sheet.
 */
class SpecialCompetitionBsStaticHeaderModel {
    override fun equals(other: Any?): Boolean = other is SpecialCompetitionBsStaticHeaderModel
    override fun hashCode(): Int = javaClass.hashCode()
}
