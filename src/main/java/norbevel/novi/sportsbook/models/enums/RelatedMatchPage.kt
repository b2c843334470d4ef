package norbevel.novi.sportsbook.models.enums

/**
 * What the related sheet lists.
 */
enum class RelatedMatchPage {
    LEAGUES
}
