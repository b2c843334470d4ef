/*
 * Helpers that turn odds into fractional text, round doubles for display, compare nullable numbers
 * and format elapsed milliseconds. toPossibilityFraction depends on toFraction, which depends on
 * the Euclid helper. The other functions stand alone.
 */
package norbevel.novi.sportsbook.utils.extensions

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.TimeUnit
import kotlin.math.round
import novi.bluebrown.library.account.NoviAccountStorage

fun Double.toPossibilityFraction(): String {
    // The stake is subtracted before rounding to two places, so decimal odds 2.5 give 1.5 and then
    // "3/2", and odds 2.0 give 1.0 and then "1/1".
    val roundedPossibilityWithoutStake =
        BigDecimal(this - 1).setScale(2, RoundingMode.HALF_UP).toDouble()
    return roundedPossibilityWithoutStake.toFraction()
}

/**
 * Scales by ten once per digit after the point, then reduces by the GCD. For 1.5 the text has one
 * digit after the point, so 15/10 reduces by 5 to "3/2".
 */
fun Double.toFraction(): String {
    val right = this.toString()
    //Count the digits after the comma
    val digitsAfterComma = right.length - 1 - right.indexOf('.')
    //Multiply the fraction with 10 as many times as there are digits after comma and cast from Double to Int
    var nominator = this
    var denominator = 1
    for (i in 0 until digitsAfterComma) {
        nominator *= 10
        denominator *= 10
    }
    // Rounding absorbs binary drift from the repeated multiplication, for example 14.999… becoming
    // 15.
    val nominatorWithoutComma = Math.round(nominator).toInt()
    //Use Euclid to find the greatest common divisor for nominator and denominator
    val greatestCommonDivisor = greatestCommonDivisor(nominatorWithoutComma, denominator)
    //Divide both nominator and denominator by greatestCommonDivisor and return
    val fraction =
        "${nominatorWithoutComma / greatestCommonDivisor}/${denominator / greatestCommonDivisor}"
    return fraction
}

/**
 * Euclid function to find greatest common divisor
 */
private fun greatestCommonDivisor(n1: Int, n2: Int): Int {
    // Recursion ends when the remainder is zero. For example, gcd(15,10) goes to gcd(10,5), then
    // gcd(5,0), which gives 5.
    return if (n2 != 0) greatestCommonDivisor(n2, n1 % n2) else n1
}

fun Double.currencyFormatted(): String {
    // Falls back to the plain Double text when there is no session or the session has no currency.
    return NoviAccountStorage.shared.userSession?.currency?.format(this) ?: this.toString()
}

/**
 * Returns false, rather than throwing, whenever either side is null. The two functions below do
 * the same.
 */
fun Double?.isGreaterThan(other: Double?): Boolean =
    if (this != null && other != null) {
        this > other
    } else false

fun Double.round(decimals: Int): Double {
    var multiplier = 1.0
    repeat(decimals) { multiplier *= 10 }
    // kotlin.math.round sends ties to the even neighbour. For example, 1.236 with 2 decimals gives
    // 123.6, which rounds to 124, so the result is 1.24.
    return round(this * multiplier) / multiplier
}

fun Long.getDifferenceInSeconds(): Long? {
    // Zero is treated as the marker for "no counter". Otherwise the result is the whole seconds
    // since this epoch-millis value, and it is negative if the value lies in the future.
    return if (this == 0L) {
        null//means there is not a counter
    } else {
        val currentTimeInMillis = System.currentTimeMillis()
        val edited = currentTimeInMillis - this
        TimeUnit.MILLISECONDS.toSeconds(edited)
    }
}

fun Long.getElapsedAsString(): String {
    var minutesAsString = ""
    val minutes = TimeUnit.MILLISECONDS.toMinutes(this)
    // Minutes are not wrapped at 60, so 3,725,000 ms gives "62:05". 125,000 ms gives "02:05".
    minutesAsString = if (minutes < 10) ("0$minutes") else minutes.toString()
    val secondsAsString: String
    val seconds = TimeUnit.MILLISECONDS.toSeconds(this) % 60
    secondsAsString = if (seconds < 10) ("0$seconds") else seconds.toString()

    return "$minutesAsString:$secondsAsString"
}

fun Double?.isGreaterThanOrEqual(other: Double?): Boolean =
    if (this != null && other != null) {
        this >= other
    } else false

fun Double?.isSmallerThanOrEqual(other: Double?): Boolean =
    if (this != null && other != null) {
        this <= other
    } else false

fun divideNullableFloats(firstFloat:Float?, secondFloat: Float?):Float {
    // A null operand or a zero divisor yields 0 instead of NaN or Infinity.
    if (firstFloat == null || secondFloat == null || secondFloat == 0F){
        return 0F
    } else {
        return firstFloat / secondFloat
    }
}

fun Double?.roundAndRemoveExtra0(): String? {
    return if(this!=null) {
        val roundedAsString = this.round(2).toString()
        // Only text whose helper reports exactly one decimal digit is passed to
        // removeTrailingZeros; anything else is returned as rounded.
        if (roundedAsString.numberOfDecimalDigitsWithComma() == 1)
            roundedAsString.removeTrailingZeros()
        else
            roundedAsString
    } else {
        null
    }
}

fun Double?.roundAndAddExtra0UnlessTwo0(): String? {
    return if(this!=null) {
        val roundedAsString = this.round(2).toString()
        // Same check as above, but one-decimal text gets a zero appended instead of trimmed.
        if (roundedAsString.numberOfDecimalDigitsWithComma() == 1)
            roundedAsString.addOneExtraZeroDigit()
        else
            roundedAsString
    } else {
        null
    }
}
