package norbevel.novi.sportsbook.utils.extensions

/**
 * The date formats the app reads (the backend's ISO-style timestamps, in UTC) and shows (on the
 * device's time zone). pattern is a SimpleDateFormat pattern.
 */
@Suppress("EnumEntryName")
enum class DateFormatType(val pattern: String, val isServerFormat: Boolean = false) {
    responseLong("yyyy-MM-dd'T'HH:mm:ss.SSS", true),
    responseLongWithoutMs("yyyy-MM-dd'T'HH:mm:ssXXX", true),
    responseLongWithoutMsFallback("yyyy-MM-dd'T'HH:mm:ss", true),
    responseLongWithoutMsPlain("yyyy-MM-dd'T'HH:mm:ss", true),
    inboxMessageDate("yyyy-MM-dd'T'HH:mm:ss", true),
    horseEventDateFormat("yyyy-MM-dd'T'HH:mm", true),
    longDateAndShortTime("yyyy-MM-dd'T'HH:mm", true),
    longDateAndShortTimeSlash("dd/MM/yyyy HH:mm"),
    longDateAndShortTimeSlashAmPm("dd/MM/yyyy hh:mm a"),
    longDateSlash("dd/MM/yyyy"),
    longTime("HH:mm:ss"),
    shortTime("HH:mm"),
    preLiveDate("dd/MM"),
    preLiveCouponEventDateTime("EEE dd MMM, HH:mm")
}
