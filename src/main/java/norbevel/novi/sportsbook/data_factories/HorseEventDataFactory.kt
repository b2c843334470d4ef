package norbevel.novi.sportsbook.data_factories

/**
 * Data of the horse racing event page.
 */
class HorseEventDataFactory
