package norbevel.novi.sportsbook.data_factories

/**
 * Data of the partial cash out screen of an open bet.
 */
class PartialCashOutDataFactory
