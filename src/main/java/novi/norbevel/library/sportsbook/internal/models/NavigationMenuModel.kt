package novi.norbevel.library.sportsbook.internal.models

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * A navigation menu (pre-live sports, popular): one item per sport or entry.
 */
@Keep
@Serializable
data class NavigationMenuModel(
    val items: List<Item>? = null
) {
    @Keep
    @Serializable
    data class Item(
        val sysname: String? = null,
        val caption: String = "",
        val path: String? = null,
        val imageId: Int? = null
    )
}
