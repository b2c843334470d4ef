package norbevel.novi.sportsbook.models.userbets

/**
 * The bottom row of an open bet: date, id, notifications bell and rebet.
 */
data class BetBottomInfoBinderModel(val betBottomInfoConformer: BetBottomInfoConformer)
