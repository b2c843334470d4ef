package norbevel.novi.sportsbook.data_factories

/**
 * Data of the Novi League totals (standings).
 */
class NoviLeagueTotalsDataFactory
