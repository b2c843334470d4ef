package novi.bluebrown.library.casino.response

import kotlinx.serialization.Serializable

/**
 * The offer's main button. The anonymous name, link and caption are for users who are logged out
 * (or whose opt-in is still pending).
 */
@Serializable
data class ActionButtonMobile(
    val actionName: String? = null,
    val actionLink: String? = null,
    val actionNameAnonymous: String? = null,
    val actionLinkAnonymous: String? = null,
    val mobile: ActionButtonNative? = null,
    val mobileAnonymous: ActionButtonNative? = null
)
