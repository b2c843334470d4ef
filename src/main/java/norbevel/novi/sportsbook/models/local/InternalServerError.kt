package norbevel.novi.sportsbook.models.local

/**
 * The server answered with an internal server error; screens show their error state.
 */
class InternalServerError(message: String = "Internal server error") : Exception(message)
