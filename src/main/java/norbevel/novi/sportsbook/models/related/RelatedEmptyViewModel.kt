package norbevel.novi.sportsbook.models.related

/**
 * The row shown when a related events list is empty.
 */
class RelatedEmptyViewModel {
    override fun equals(other: Any?): Boolean = other is RelatedEmptyViewModel
    override fun hashCode(): Int = javaClass.hashCode()
}
