package norbevel.novi.sportsbook.models.userbets.closedbets

/**
 * A selection row of a closed bet.
 */
interface ClosedBetDefinitionConformer {
    val betTypeCaption: String
    val competitorsCaption: String
}
