package norbevel.novi.sportsbook.models.limits

/**
 * A time (or turnover) limit notification: the limit reached, its period and the message to show.
 */
class TimeLimitNotificationModel(data: Map<String, Any?>) {
    val period: String? = data["Period"] as? String
    val limitMinutes: Int? = (data["LimitMinutes"] as? Number)?.toInt()
    val message: String? = data["Message"] as? String
}
