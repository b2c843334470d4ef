package norbevel.novi.sportsbook.data_factories

/**
 * Data of the Novi League main page.
 */
class NoviLeagueMainDataFactory
