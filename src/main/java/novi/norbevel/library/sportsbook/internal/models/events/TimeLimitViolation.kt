/*
 * Serializable bet slip error whose type defaults to the TimeLimitViolation tag.
 */
package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

@Serializable
data class TimeLimitViolation( override val type: String = "TimeLimitViolation") : BetSlipErrors()
