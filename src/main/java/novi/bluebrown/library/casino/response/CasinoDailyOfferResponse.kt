/*
 * Immutable casino daily offer payload; every field is nullable, and optIn defaults to null when
 * the caller leaves it out.
 */
package novi.bluebrown.library.casino.response

data class CasinoDailyOfferResponse(
    val isDefaultContent: Boolean?,
    val title: String?,
    val tnCs: String?,
    val videoSource: String?,
    val mainImageSource: String?,
    val gameImageSource: String?,
    val gameName: String?,
    val description: String?,
    val mobileButtonCaption: String?,
    val mobileButtonLink: String?,
    val optIn: OptIn? = null
)
