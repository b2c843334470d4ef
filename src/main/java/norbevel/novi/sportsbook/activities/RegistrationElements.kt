package norbevel.novi.sportsbook.activities

/**
 * The blocks of registration step two, named by the keys the registration configuration lists
 * (the first name, last name, gender and tax number blocks use the backend's field names).
 */
enum class RegistrationElements(val value: String) {
    GENDER("gender"),
    FIRSTNAME("firstname"),
    LASTNAME("lastname"),
    BIRTHDATE("birthdate"),
    CURRENCY_COUNTRY("currencyCountry"),
    PLACE_OF_BIRTH_COUNTRY("placeOfBirth"),
    DOCUMENT_NUMBER("documents"),
    TIN("tin"),
    STATE("stateId")
}
