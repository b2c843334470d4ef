package norbevel.novi.sportsbook.utils.extensions

import java.util.Date

/*
 * The bet history filter as it travels between the filter sheet and the list: the chosen date
 * range and the index of the chosen period in the period spinner.
 */

val Pair<Pair<Date?, Date?>, Int>.dateRange: Pair<Date?, Date?>
    get() = first

val Pair<Pair<Date?, Date?>, Int>.spinnerIndex: Int
    get() = second
