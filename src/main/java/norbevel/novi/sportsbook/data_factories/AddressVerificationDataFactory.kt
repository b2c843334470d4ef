package norbevel.novi.sportsbook.data_factories

/**
 * Data of the address verification screen of the registration.
 */
class AddressVerificationDataFactory
