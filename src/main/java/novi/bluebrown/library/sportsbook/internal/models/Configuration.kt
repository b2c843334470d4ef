/*
 * Groups the content, bet slip, URL, app, bet history and market tuner settings into one kept data
 * class.
 */
package novi.bluebrown.library.sportsbook.internal.models

import androidx.annotation.Keep

@Keep
data class Configuration(
        val content: ContentConfiguration,
        val betSlip: BetslipConfiguration,
        val sportsBookUrls: ArrayList<String>,
        val sportsBookApp: ArrayList<String>,
        val casinoUrls: ArrayList<String>,
        val casinoApp: ArrayList<String>,
        val betHistory: BetHistoryConfig?,
        val marketTuner: MarketTunerSettings?
) {
    /**
     * Equality looks only at content, and the other fields are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Configuration)
            return false
        return content == other.content
    }

    /**
     * Combines every field with the multiply-by-31 scheme, and a null betHistory or marketTuner
     * counts as 0.
     */
    override fun hashCode(): Int {
        var result = content.hashCode()
        result = 31 * result + betSlip.hashCode()
        result = 31 * result + sportsBookUrls.hashCode()
        result = 31 * result + sportsBookApp.hashCode()
        result = 31 * result + casinoUrls.hashCode()
        result = 31 * result + casinoApp.hashCode()
        result = 31 * result + (betHistory?.hashCode() ?: 0)
        result = 31 * result + (marketTuner?.hashCode() ?: 0)
        return result
    }


}
