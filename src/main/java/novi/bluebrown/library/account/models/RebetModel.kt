package novi.bluebrown.library.account.models

/**
 * Open bet to place again: its id and how many of its selections can be re-offered. useFake marks
 * a model built for display only.
 */
data class RebetModel(
    val useFake: Boolean = false,
    val id: Int? = null,
    val betOfferDefinitionCount: Int = 0
)
