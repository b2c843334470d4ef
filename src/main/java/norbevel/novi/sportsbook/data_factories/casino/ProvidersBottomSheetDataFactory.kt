package norbevel.novi.sportsbook.data_factories.casino

/**
 * Data of the casino providers filter bottom sheet.
 */
class ProvidersBottomSheetDataFactory
