package novi.bluebrown.library.account.models

/**
 * Where an inbox message action leads: a screen of the app, an outside page, or nowhere known.
 */
enum class InboxNavigation {
    Internal,
    External,
    Unknown;

    companion object {
        /**
         * Case-insensitive; a missing or unlisted type is Unknown.
         */
        fun from(type: String?): InboxNavigation =
            values().firstOrNull { it.name.equals(type, ignoreCase = true) } ?: Unknown
    }
}
