package norbevel.novi.sportsbook.fragments.registration.view_factory

/**
 * A changed agreement of the offers box: the agreement's name and whether it is now given.
 */
data class UpdatedAgr(val agreement: Pair<String, Boolean>)
