package norbevel.novi.sportsbook.utils.extensions

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import java.util.Locale

/*
 * Text helpers of the app's models and views.
 */

/** The number, or 0 when the text is null or not a whole number. */
fun String?.toIntOrZero(): Int = this?.trim()?.toIntOrNull() ?: 0

/**
 * A number typed by the user ("12,5" or "12.5"); null when it is not one.
 */
fun String.toDoubleOrNullCustom(): Double? = trim().replace(',', '.').toDoubleOrNull()

/** "2.50" to "2.5", "3.0" to "3"; text that is not a decimal number is returned as it is. */
fun String.removeTrailingZeros(): String {
    if (!contains('.') || toDoubleOrNull() == null) return this
    return trimEnd('0').trimEnd('.')
}

@JvmName("removeTrailingZerosOn")
fun removeTrailingZeros(value: String): String = value.removeTrailingZeros()

/** The digits after the decimal point (or comma); 0 when there is none. */
fun String.numberOfDecimalDigitsWithComma(): Int {
    val separator = indexOfFirst { it == '.' || it == ',' }
    return if (separator < 0) 0 else length - separator - 1
}

/** "2.5" to "2.50". */
fun String.addOneExtraZeroDigit(): String = this + "0"

/** "ACCOUNT_NAME" or "accountName" to "AccountName": only the first letter is changed. */
fun capitalizeOnlyFirstLetter(value: String?): String? =
    value?.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString() }

/**
 * A per-match statistic: "-" instead of the value when [enableDashConvertor] is set and the value
 * is zero (the player has no game yet), else the value.
 */
fun changeItToDashIfNeedIt(value: String?, enableDashConvertor: Boolean): String? {
    if (!enableDashConvertor) return value
    val number = value?.toDoubleOrNull() ?: return value
    return if (number == 0.0) "-" else value
}

/**
 * Part of a league line ("Region", ", Round", " - Competition"): the text after [prefix], or ""
 * when there is no text.
 */
fun String?.handleNullOrEmptyStringForLeague(prefix: String = ""): String =
    if (this.isNullOrBlank()) "" else prefix + this

/** A URL path without its leading language segment: "/en/terms" to "/terms". */
fun String.removeLanguageFromUrl(): String {
    val parts = split('/')
    val first = parts.firstOrNull { it.isNotEmpty() } ?: return this
    val isLanguage = Regex("^[a-zA-Z]{2}(-[a-zA-Z]{2})?$").matches(first)
    return if (isLanguage) replaceFirst("/$first", "") else this
}

/** A language sysname ("en-IE", "el", "es_MX") as a Locale. */
fun String.toLocale(): Locale {
    val parts = split('-', '_')
    return if (parts.size >= 2) Locale(parts[0], parts[1]) else Locale(parts[0])
}

/** Where [pattern] first occurs, ignoring case; null when it does not occur. */
fun String.indexOfFirstInPattern(pattern: String): Int? =
    indexOf(pattern, ignoreCase = true).takeIf { pattern.isNotEmpty() && it >= 0 }

/** Makes the first occurrence of [part] clickable, running [onClick]. */
fun SpannableString.withClickableSpan(part: String, onClick: () -> Unit): SpannableString {
    val start = indexOf(part)
    if (start < 0 || part.isEmpty()) return this
    setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) = onClick()

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = true
        }
    }, start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}
