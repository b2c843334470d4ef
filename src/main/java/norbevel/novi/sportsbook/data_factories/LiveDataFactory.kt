package norbevel.novi.sportsbook.data_factories

/**
 * Data of the live (in-play) page.
 */
class LiveDataFactory
