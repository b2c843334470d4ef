package norbevel.novi.sportsbook.data_factories

/**
 * Results of the sportsbook search.
 */
class SearchDataFactory
