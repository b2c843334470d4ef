package norbevel.novi.sportsbook.fragments.casino

/**
 * The details of one road map tournament, opened from the road map's "learn more".
 */
class CasinoRoadMapDetailFragment : CasinoMonthItemDetailFragment()
