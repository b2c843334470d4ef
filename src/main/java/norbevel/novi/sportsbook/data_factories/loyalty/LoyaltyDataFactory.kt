package norbevel.novi.sportsbook.data_factories.loyalty

/**
 * Data of the loyalty page.
 */
class LoyaltyDataFactory
