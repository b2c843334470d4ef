package novi.norbevel.library.sportsbook.internal.models.events

/**
 * A selection on the slip. betContextId is the event id as text.
 */
sealed class Selection {
    abstract val type: String
    abstract val id: String
    abstract val betContextId: String?
    abstract val betContextCaption: String?
    abstract val competitionContextSysname: String?
    abstract val betContextTypeSysname: String?
    abstract val isActive: Boolean
    abstract val isBanker: Boolean
    abstract val competitorsCaptions: CompetitorsCaptions?
    abstract val errors: ArrayList<BetSlipSelectionError>?
}
