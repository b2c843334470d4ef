package norbevel.novi.sportsbook.models.local.prelive

/**
 * The headlines carousel of the pre-live page. selectedPosition is advanced by the carousel timer.
 */
data class CarouselHeadlineModel(
    val listOfHeadLineBets: List<Any>?,
    var selectedPosition: Int? = 0
)
