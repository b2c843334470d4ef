package norbevel.novi.sportsbook.utils.delegates

/**
 * Kept by the home view model for the composite ids (event-market-bet) of shared bet slips; it
 * holds no state of its own.
 */
class CompositeHandlerConformer
