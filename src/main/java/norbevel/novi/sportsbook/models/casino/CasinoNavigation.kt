package norbevel.novi.sportsbook.models.casino

/**
 * The address of the casino web site the casino pages are served from.
 */
const val CASINO_WEB_BASE_URL = "https://native-casino.betting.example/"

/**
 * The page of the casino web site that shows this tab.
 */
fun getInternalCasinoNavigation(tab: CasinoNavigationTabs): String = CASINO_WEB_BASE_URL + tab.path
