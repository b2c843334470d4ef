package novi.norbevel.library.sportsbook.response

/**
 * A side of a special competition match-up: an actual team or a placeholder ("winner of group
 * A"); discriminator tells which.
 */
abstract class HomeAwayTeam {
    abstract val discriminator: String?
}
