package norbevel.novi.sportsbook.data_factories

/**
 * Rows of the casino history of the account menu.
 */
class CasinoHistoryDataFactory
