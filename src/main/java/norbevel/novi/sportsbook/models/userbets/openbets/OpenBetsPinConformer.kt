package norbevel.novi.sportsbook.models.userbets.openbets

/**
 * An open bet row that can be pinned on top of the list.
 */
interface OpenBetsPinConformer {
    fun cloneForPin(isPinned: Boolean): OpenBetsDefinitionConformer
}
