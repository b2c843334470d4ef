package norbevel.novi.sportsbook.models.local.prelive

/**
 * A sport tab of the pre-live page. code identifies the tab (push notifications name it), path is
 * the coupon path of the sport and sysname its market view group sysname.
 */
open class FilterModel(
    val highlighted: Boolean = false,
    val tag: String,
    val label: String?,
    val gamesCount: Int = 0,
    val imageUrl: String? = null,
    val path: String? = tag,
    val sysname: String? = null,
    val code: Int = tag.hashCode()
) {
    /**
     * The same tab, highlighted or not.
     */
    open fun copy(highlighted: Boolean = this.highlighted): FilterModel =
        FilterModel(highlighted, tag, label, gamesCount, imageUrl, path, sysname, code)

    override fun equals(other: Any?): Boolean {
        return other is FilterModel && other.javaClass == javaClass && other.highlighted == highlighted &&
                other.tag == tag && other.label == label && other.gamesCount == gamesCount &&
                other.imageUrl == imageUrl && other.path == path && other.sysname == sysname && other.code == code
    }

    override fun hashCode(): Int {
        var result = tag.hashCode()
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + code
        result = 31 * result + highlighted.hashCode()
        return result
    }

    override fun toString(): String = "FilterModel(tag=$tag, label=$label, code=$code, highlighted=$highlighted)"

    /**
     * Tabs that open their own screens instead of a coupon.
     */
    enum class FilterEnum(val tag: String) {
        ALL("ALL"),
        VIRTUAL("VIRTUAL"),
        HORSES("HORSE_RACING"),
        OFFERS("OFFERS")
    }
}
