package norbevel.novi.sportsbook.models.userbets

/**
 * The title row of the open bets list with the number of open bets.
 */
data class OpenBetsTitleBinderModel(val count: Int = 0) {

    /**
     * Puts this title at the top of the list unless the list already has one.
     */
    fun addEmptyModelOnlyOncelamda(list: MutableList<Any>): MutableList<Any> {
        if (list.none { it is OpenBetsTitleBinderModel }) list.add(0, this)
        return list
    }
}
