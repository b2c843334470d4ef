/*
 * Serializable selection error holding a nullable list of market strings; its type tag defaults to
 * the class name.
 */
package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable
import java.util.ArrayList

@Serializable
data class BetBuilderMarketsNotSupported(
    override val type: String = "BetBuilderMarketsNotSupported",
    @JvmField val notSupportedMarkets: ArrayList<String>?
) : BetSlipSelectionError()
