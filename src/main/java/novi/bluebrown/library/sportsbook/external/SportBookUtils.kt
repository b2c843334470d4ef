/*
 * Holds shared sportsbook helpers: two brace-wrapped placeholder constants and a parser that turns
 * an "H:M:S" elapsed string into seconds or milliseconds.
 */
package novi.bluebrown.library.sportsbook.external

import java.util.regex.Pattern

open class SportBookUtils {
    companion object {
        const val SELECTED_LANGUAGE = "{selectedLanguage}"
        const val SPORT_RADAR_PREFIX = "{sportradarMatchId}"

        fun getTimeAsLong(elapsed: String, shouldNotConvert: Boolean = false): Long {
            var formattedTime = 0L
            elapsed.let {
                val removeMillies = it.lastIndexOf(".")
                // A dot at index 0 or no dot at all (-1) keeps the whole string. Otherwise
                // everything from the last dot onward is cut off.
                val validatedIndex = if(removeMillies < 1) it.length else removeMillies
                val validatedTimeString = it.substring(0, validatedIndex)
                // A string that fails the hour pattern returns 0.
                if(Pattern.compile(TimeFormat.HOUR_PATTERN.type).matcher(validatedTimeString).matches()){
                    validatedTimeString.split(":").forEachIndexed { index, value ->
                        val xl = when(index){
                            0 -> 3600
                            1 -> 60
                            2 -> 1
                            else -> 0
                        }
                        // Parts that are not numbers add 0, and any part beyond the third has
                        // weight 0. For example, "01:02:03.456" becomes "01:02:03", which gives
                        // 3600 + 120 + 3 = 3723 seconds.
                        formattedTime += (value.toLongOrNull() ?: 0L).times(xl)
                    }
                }
            }
            // Returns seconds when shouldNotConvert is true; otherwise returns milliseconds, so
            // 3723 seconds becomes 3723000.
            return if(shouldNotConvert) formattedTime else formattedTime.times(1000L)
        }
    }
}
