package norbevel.novi.sportsbook.utils.extensions

import novi.bluebrown.library.ExceptionsCode
import novi.bluebrown.library.ServerException
import novi.bluebrown.library.sportsbook.NoviException

/*
 * Server error codes carried by the library's exceptions.
 */

private val Throwable.serverCode: Int?
    get() = when (this) {
        is NoviException -> code
        is ServerException -> code
        else -> null
    }

/** Code 6210: the market view asked for does not exist (any more). */
fun Throwable.isMarketNotFound(): Boolean = serverCode == ExceptionsCode.MARKETVIEWNOTFOUND.code

/** Code 6220: the location (event) asked for does not exist (any more). */
fun Throwable.isLocationNotFound(): Boolean = serverCode == ExceptionsCode.LOCATIONNOTFOUND.code
