package norbevel.novi.sportsbook.utils.extensions

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/*
 * Reading and writing dates in the app's formats ([DateFormatType]). Server formats are read in
 * UTC; shown dates use the device's time zone.
 */

private fun DateFormatType.formatter(locale: Locale): SimpleDateFormat =
    SimpleDateFormat(pattern, locale).apply {
        if (isServerFormat) timeZone = TimeZone.getTimeZone("UTC")
    }

/** The date in the first of [formats] that reads the text; null when none does. */
private fun String.parseWith(formats: Array<out DateFormatType>): Date? =
    formats.firstNotNullOfOrNull { format ->
        format.formatter(Locale.US).parse(this, ParsePosition(0))
    }

fun Date.toStringFormat(format: DateFormatType, locale: Locale = Locale.getDefault()): String? =
    try {
        format.formatter(locale).format(this)
    } catch (e: Exception) {
        null
    }

/**
 * The text read with one of [dateFormats] and written in [outputFormatDateType]; lowered when
 * [isLowered] (e.g. "am"/"pm", month names). Null when no format reads it.
 */
fun String.smartCastTime(
    dateFormats: Array<DateFormatType>,
    outputFormatDateType: DateFormatType,
    locale: Locale = Locale.getDefault(),
    isLowered: Boolean = false
): String? {
    val output = parseWith(dateFormats)?.toStringFormat(outputFormatDateType, locale) ?: return null
    return if (isLowered) output.lowercase(locale) else output
}

@JvmName("smartCastTimeOn")
fun smartCastTime(
    source: String?,
    reverseFormat: Array<DateFormatType>,
    expectedFormat: DateFormatType,
    currentLocale: Locale = Locale.getDefault(),
    isExpectedLowered: Boolean = false
): String? = source?.smartCastTime(reverseFormat, expectedFormat, currentLocale, isExpectedLowered)

fun String.toDateString(
    inputFormat: DateFormatType,
    outputFormat: DateFormatType,
    locale: Locale = Locale.getDefault()
): String? = parseWith(arrayOf(inputFormat))?.toStringFormat(outputFormat, locale)

/**
 * Read with [sourceFormat] or, failing that, with [fallbackSourceFormat]; written in
 * [outputFormat].
 */
fun String.toDateStringWithFallBack(
    sourceFormat: DateFormatType,
    outputFormat: DateFormatType,
    fallbackSourceFormat: DateFormatType,
    locale: Locale = Locale.getDefault()
): String? = parseWith(arrayOf(sourceFormat, fallbackSourceFormat))?.toStringFormat(outputFormat, locale)

/**
 * A free bet's expiry: read with [outputFormatter] or [firstFallback] and written with
 * [secondFallback]; the text as it came when neither reads it.
 */
fun String.toFreeBetFallback(
    outputFormatter: DateFormatType,
    firstFallback: DateFormatType,
    secondFallback: SimpleDateFormat
): String? = parseWith(arrayOf(outputFormatter, firstFallback))?.let { secondFallback.format(it) } ?: this
