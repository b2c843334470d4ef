package novi.bluebrown.library.casino.models

import kotlinx.serialization.Serializable

/**
 * Lobby settings sent with the initial casino payload: how many layouts, and games per layout, the
 * lobby asks for in one page.
 */
@Serializable
data class AppSettings(
    val layoutsLimit: Int? = null,
    val gamesLimit: Int? = null
)
