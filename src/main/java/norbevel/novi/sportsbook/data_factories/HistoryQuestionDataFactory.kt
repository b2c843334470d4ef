package norbevel.novi.sportsbook.data_factories

/**
 * Rows of the answered questions history of Novi League.
 */
class HistoryQuestionDataFactory
