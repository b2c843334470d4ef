package norbevel.novi.sportsbook.fragments

/**
 * The page of one horse race (arguments eventId and marketId): its markets and runners' odds,
 * drawn like an event page.
 */
class HorseEventFragment : LiveEventFragment()
