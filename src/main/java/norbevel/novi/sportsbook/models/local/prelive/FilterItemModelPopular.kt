package norbevel.novi.sportsbook.models.local.prelive

/**
 * A popular tab: selecting it opens the coupon of its popular leagues.
 */
class FilterItemModelPopular(
    highlighted: Boolean = false,
    tag: String,
    label: String?,
    imageUrl: String? = null,
    path: String? = tag,
    sysname: String? = null,
    code: Int = tag.hashCode()
) : FilterModel(highlighted, tag, label, 0, imageUrl, path, sysname, code) {

    override fun copy(highlighted: Boolean): FilterModel =
        FilterItemModelPopular(highlighted, tag, label, imageUrl, path, sysname, code)
}
