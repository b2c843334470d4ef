package norbevel.novi.sportsbook.fragments

/**
 * The page of one event that has not started (argument eventId): its markets and odds, drawn
 * like a live event's.
 */
class PreLiveEventFragment : LiveEventFragment()
