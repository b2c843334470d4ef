package novi.norbevel.library.sportsbook.internal.models

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * A page shown in a web view: its address and the cookie to set for its host first.
 */
@Keep
@Serializable
data class ServerWebViewsModel(
    val url: String? = null,
    val cookie: String? = null
)
