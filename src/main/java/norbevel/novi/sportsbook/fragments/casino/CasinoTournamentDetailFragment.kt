package norbevel.novi.sportsbook.fragments.casino

/**
 * The details of one casino tournament.
 */
class CasinoTournamentDetailFragment : CasinoMonthItemDetailFragment()
