package norbevel.novi.sportsbook.data_factories

/**
 * Data of the Novi League championship questions.
 */
class NoviLeagueChampDataFactory
