package norbevel.novi.sportsbook.models.limits

/**
 * A loss limit notification: the limit reached, its period and the amount lost.
 */
class LossLimitNotificationModel(data: Map<String, Any?>) {
    val period: String? = data["Period"] as? String
    val limitAmount: Double? = (data["LimitAmount"] as? Number)?.toDouble()
    val lossAmount: Double? = (data["LossAmount"] as? Number)?.toDouble()
    val message: String? = data["Message"] as? String
}
