/*
 * Turns an open bet into rebet info: null when the bet is null or has no definitions, else a
 * non-fake model with the bet id and a count of qualifying definitions.
 */
package norbevel.novi.sportsbook.data_factories

import novi.bluebrown.library.account.models.RebetModel
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItem

object RebetInfoMapper : (OpenBetItem?) -> RebetModel? {
    override fun invoke(item: OpenBetItem?): RebetModel? {
        val betDefinitions = item?.betDefinitions ?: listOf()

        if (betDefinitions.isNotEmpty()) {
            // For example, three otherwise valid definitions, one with context id -1, give a count
            // of 2.
            val rebetAmountSuggestions = betDefinitions.filter { detail ->
                return@filter detail.betContextId != -1
                        && detail.betInstanceId != null
                        && !detail.code.isNullOrEmpty()
            }

            return RebetModel(
                useFake = false,
                id = item?.id,
                betOfferDefinitionCount = rebetAmountSuggestions.size
            )
        }

        return null
    }
}
