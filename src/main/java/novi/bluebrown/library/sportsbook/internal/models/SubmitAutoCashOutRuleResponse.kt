package novi.bluebrown.library.sportsbook.internal.models

import kotlinx.serialization.Serializable

/**
 * Answer to setting an auto cash-out rule on a ticket: the rule id the server gave it.
 */
@Serializable
data class SubmitAutoCashOutRuleResponse(
    val ticketId: String? = null,
    val ruleId: String? = null
)
