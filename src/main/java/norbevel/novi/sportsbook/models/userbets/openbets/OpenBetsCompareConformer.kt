package norbevel.novi.sportsbook.models.userbets.openbets

/**
 * An open bet row that can compare its current odd with its placement odd.
 */
interface OpenBetsCompareConformer {
    fun cloneForCompare(isCompareActive: Boolean): OpenBetsDefinitionConformer
}
