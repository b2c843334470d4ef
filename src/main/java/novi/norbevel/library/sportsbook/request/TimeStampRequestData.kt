package novi.norbevel.library.sportsbook.request

/**
 * One key of a timestamp query: the content key and its content type.
 */
data class TimeStampRequestData(
    val contentKey: String?,
    val contentType: ContentUpdateTypes
)
