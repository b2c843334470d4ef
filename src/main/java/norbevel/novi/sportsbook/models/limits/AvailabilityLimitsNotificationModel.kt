package norbevel.novi.sportsbook.models.limits

/**
 * An availability limit notification: the hours the account may play and the message to show.
 */
class AvailabilityLimitsNotificationModel(data: Map<String, Any?>) {
    val from: String? = data["From"] as? String
    val to: String? = data["To"] as? String
    val message: String? = data["Message"] as? String
}
