package norbevel.novi.sportsbook.data_factories.special_competition

/**
 * Data of the team statistics screen of a special competition.
 */
class TeamStatisticsDataFactory
