package novi.bluebrown.library.sportsbook.pages

/**
 * The edit-coupon page while CouponGamesController fills it. It starts with the ids the player
 * picked from the coupon menu (categories, competitions, events) and loads them step by step:
 * all categories in one request, then each competition, then each event. listOfData holds the
 * market views loaded so far, in load order (coupon market views and competition market views).
 */
class EditCouponPage(
    categories: Collection<Int> = emptyList(),
    competitions: Collection<Int> = emptyList(),
    events: Collection<Int> = emptyList()
) {
    private val pendingCategories: MutableList<Int> = categories.toMutableList()
    private val pendingCompetitions: MutableList<Int> = competitions.toMutableList()
    private val pendingEvents: MutableList<Int> = events.toMutableList()

    val listOfData: MutableList<Any> = mutableListOf()

    /**
     * Category ids not loaded yet.
     */
    val nextCateogiries: List<Int>
        @Synchronized get() = pendingCategories.toList()

    /**
     * The next competition id to load, or 0 when none is left.
     */
    val nextCompetition: Int
        @Synchronized get() = pendingCompetitions.firstOrNull() ?: 0

    /**
     * The next event id to load, or null when none is left.
     */
    val nextEvent: Int?
        @Synchronized get() = pendingEvents.firstOrNull()

    /**
     * True while nothing has been loaded.
     */
    @Synchronized
    fun isEmpty(): Boolean = listOfData.isEmpty()

    /**
     * Stores the market views of the given categories and marks them loaded.
     */
    @Synchronized
    fun addCategories(categories: Collection<Int>, data: List<Any>) {
        listOfData.addAll(data)
        pendingCategories.removeAll(categories)
    }

    /**
     * Stores the market view of a competition (none when it failed) and marks it loaded.
     */
    @Synchronized
    fun addCompetition(competition: Int, data: Any?) {
        data?.let { listOfData.add(it) }
        pendingCompetitions.remove(competition)
    }

    /**
     * Stores the market view of an event (none when it failed) and marks it loaded.
     */
    @Synchronized
    fun addEvent(event: Int, data: Any?) {
        data?.let { listOfData.add(it) }
        pendingEvents.remove(event)
    }
}
