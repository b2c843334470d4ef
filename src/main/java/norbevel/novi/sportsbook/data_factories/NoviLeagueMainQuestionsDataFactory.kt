package norbevel.novi.sportsbook.data_factories

/**
 * Data of the Novi League main questions.
 */
class NoviLeagueMainQuestionsDataFactory
