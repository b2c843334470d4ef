package norbevel.novi.sportsbook.models

/**
 * How open bets follow a user update: fetch them (or update when fetched), or refresh them.
 */
enum class UpdateBetsType {
    FETCHORUPDATE,
    REFRESH
}
