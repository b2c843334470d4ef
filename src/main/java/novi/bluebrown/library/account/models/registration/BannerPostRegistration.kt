package novi.bluebrown.library.account.models.registration

import kotlinx.serialization.Serializable

/**
 * Banner on top of a registration step: the image path and the info page its button opens.
 */
@Serializable
data class BannerPostRegistration(
    val source: String? = null,
    val actionButtons: ActionButtons? = null
) {
    @Serializable
    data class ActionButtons(
        val actionLink: String? = null
    )
}
