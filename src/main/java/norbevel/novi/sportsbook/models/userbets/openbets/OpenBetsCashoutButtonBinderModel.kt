package norbevel.novi.sportsbook.models.userbets.openbets

/**
 * The cash out row at the bottom of an open bet.
 */
data class OpenBetsCashoutButtonBinderModel(val cashoutButtonConformer: CashoutButtonConformer)
