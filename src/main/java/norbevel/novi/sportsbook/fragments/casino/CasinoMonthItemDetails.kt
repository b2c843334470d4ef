/*
 * Packs a month item or a road map item into the argument bundle of a detail screen. Both
 * overloads write the same seven keys, so a detail screen reads either source the same way. The
 * constants are the keys any reader of the bundle must use.
 */
package norbevel.novi.sportsbook.fragments.casino

import android.os.Bundle
import norbevel.novi.sportsbook.models.casino.models.CasinoRoadMapItem
import novi.norbevel.library.casino.response.MonthItem

/**
 * The arguments of a road map or tournament detail screen: the item's title, game, dates and
 * info texts.
 */
internal object CasinoMonthItemDetails {
    const val TITLE = "title"
    const val GAME_SYSNAME = "gameSysname"
    const val START_DATE = "startDate"
    const val END_DATE = "endDate"
    const val BANNER = "banner"
    const val INFO_TITLE = "infoTitle"
    const val INFO_DESCRIPTION = "infoDescription"

    fun arguments(item: MonthItem): Bundle = Bundle().apply {
        putString(TITLE, item.title)
        putString(GAME_SYSNAME, item.gameSysname)
        putString(START_DATE, item.startDate)
        putString(END_DATE, item.endDate)
        // The banner is the info block's main banner, or the item's background image when info is
        // null or has no main banner. Without info, both info texts are stored as null.
        putString(BANNER, item.info?.mainBanner ?: item.backgroundImage)
        putString(INFO_TITLE, item.info?.title)
        putString(INFO_DESCRIPTION, item.info?.description)
    }

    fun arguments(item: CasinoRoadMapItem): Bundle = Bundle().apply {
        putString(TITLE, item.title)
        putString(GAME_SYSNAME, item.gameSysname)
        putString(START_DATE, item.timeStart)
        putString(END_DATE, item.timeEnd)
        putString(BANNER, item.info?.mainBanner ?: item.imageUrlBackground)
        putString(INFO_TITLE, item.info?.title)
        putString(INFO_DESCRIPTION, item.info?.description)
    }
}
