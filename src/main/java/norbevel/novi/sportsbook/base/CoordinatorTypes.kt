package norbevel.novi.sportsbook.base

/**
 * Coordinators an activity asks for in setCoordinators: USER drives the account toolbar, login
 * and verification alerts; BETSLIP opens and closes the bet slip.
 */
enum class CoordinatorTypes {
    USER,
    BETSLIP
}
