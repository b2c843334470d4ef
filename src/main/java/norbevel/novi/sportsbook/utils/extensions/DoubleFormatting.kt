package norbevel.novi.sportsbook.utils.extensions

/*
 * The statistics formatters of DoubleExtensionsKt for a value passed as an argument.
 */

/** Same as [Double.roundAndRemoveExtra0] on [value]. */
fun roundAndRemoveExtra0(value: Double?): String? = value.roundAndRemoveExtra0()

/** Same as [Double.roundAndAddExtra0UnlessTwo0] on [value]. */
fun roundAndAddExtra0UnlessTwo0(value: Double?): String? = value.roundAndAddExtra0UnlessTwo0()
