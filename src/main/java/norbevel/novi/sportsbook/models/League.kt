package norbevel.novi.sportsbook.models

/**
 * A league header row. isExpanded is toggled in place by the row when it is tapped.
 */
class League(
    code: Int,
    val label: String,
    val timeSpan: String = "",
    val isLive: Boolean = false,
    var isExpanded: Boolean = true,
    val isFirstLeague: Boolean = false
) : LocalModel(code, Type.LEAGUE) {

    override fun compareContent(obj: Any?): Boolean {
        return obj is League && obj.code == code && obj.label == label && obj.timeSpan == timeSpan &&
                obj.isLive == isLive && obj.isExpanded == isExpanded && obj.isFirstLeague == isFirstLeague
    }
}
