package norbevel.novi.sportsbook.models

/**
 * What the remote config says about the newest app release, decoded with Gson.
 */
data class LatestInfo(
    val version: String? = null,
    val title: String? = null,
    val description: String? = null
)
