package norbevel.novi.sportsbook.models.limits

/**
 * A responsible gambling limit notification of the account hub, read from its payload: which
 * limit, for which period, its amount and the message to show.
 */
open class LimitNotificationModel(data: Map<String, Any?>) {
    val type: String? = data["Type"] as? String
    val limitType: String? = data["LimitType"] as? String
    val period: String? = data["Period"] as? String
    val limitAmount: Double? = (data["LimitAmount"] as? Number)?.toDouble()
    val message: String? = data["Message"] as? String
}
