package norbevel.novi.sportsbook.data_factories

/**
 * Data of the responsible gambling limits screen.
 */
class LimitsDataFactory
