package norbevel.novi.sportsbook.data_factories

/**
 * Data of the bet radio (live audio) player.
 */
class BetRadioDataFactory
