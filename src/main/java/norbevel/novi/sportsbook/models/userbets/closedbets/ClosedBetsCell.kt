/*
 * Bundles what one closed bet shows: an optional header and summary, a required footer, the
 * displayed and shareable definition lists, and optional bet builder combo data.
 */
package norbevel.novi.sportsbook.models.userbets.closedbets

import norbevel.novi.sportsbook.models.userbets.openbets.BetSummaryModel

data class ClosedBetsCell(
    val header: ClosedBetHeaderBinderModel?,
    var betBuilderComboData: List<BetBuilderComboClosedBets>? = null,
    var comboBetDefinitions: List<ClosedBetDefinitionConformer>? = null,
    val betDefinitionsInfo: List<ClosedBetDefinitionConformer>,
    val betSummary: BetSummaryModel?,
    val footer: ClosedBetsFooterInfoBinderModel,
    val betDefinitionsInfoToShare : List<ClosedBetDefinitionConformer>,
)
