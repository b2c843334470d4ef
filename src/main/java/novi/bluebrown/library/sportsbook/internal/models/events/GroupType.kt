package novi.bluebrown.library.sportsbook.internal.models.events

/**
 * How a market category item groups its bet views: one market per bet view, or all as one.
 */
enum class GroupType {
    Single,
    Group
}
