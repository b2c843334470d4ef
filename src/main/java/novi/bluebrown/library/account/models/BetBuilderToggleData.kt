package novi.bluebrown.library.account.models

/**
 * The bet to put back on the slip after the bet builder of an event is switched off.
 */
data class BetBuilderToggleData(
    val eventId: String? = null,
    val betContextId: Int? = null,
    val price: Double? = null,
    val marketInstanceId: String? = null,
    val betInstanceId: String? = null
)
