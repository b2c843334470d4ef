package norbevel.novi.sportsbook.data_factories

/**
 * First step of the pre-live event page items. The pre-live page has no Kero flash-bets row (the
 * live page adds it from the event's flash-bets provider), so the items pass through unchanged.
 */
internal class AddKerobinderModel : (MutableList<Any>) -> MutableList<Any> {
    override fun invoke(viewItems: MutableList<Any>): MutableList<Any> = viewItems
}
