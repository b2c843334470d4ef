package norbevel.novi.sportsbook.models

/**
 * Base of the older list rows. [code] identifies the row within its [type]; two rows are the same
 * item when both match, and [compareContent] tells whether they also show the same content.
 */
abstract class LocalModel(val code: Int?, val type: Type) {

    fun isSameItem(other: LocalModel): Boolean = code == other.code && type == other.type

    open fun compareContent(obj: Any?): Boolean {
        return obj is LocalModel && obj.javaClass == javaClass && isSameItem(obj)
    }
}
