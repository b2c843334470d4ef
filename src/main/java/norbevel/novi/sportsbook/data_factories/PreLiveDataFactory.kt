package norbevel.novi.sportsbook.data_factories

/**
 * Data of the pre-live (sports) page.
 */
class PreLiveDataFactory
