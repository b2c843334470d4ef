package norbevel.novi.sportsbook.ui.viewmodels

/**
 * Holds the one listener that is told about new user session cookies. Built once by Koin with the
 * listener as its parameter.
 */
class UserCookieSingleton(val listener: IUserCookieSingleton)
