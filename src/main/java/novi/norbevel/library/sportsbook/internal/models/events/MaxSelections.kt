/*
 * Serializable error holding a nullable selection limit; it extends BetSlipErrors, and its default
 * type tag has no Betslip prefix.
 */
package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

@Serializable
internal data class MaxSelections(
    override val type: String = "MaxSelections",
    @JvmField val maxSelections: Int?
) : BetSlipErrors()
