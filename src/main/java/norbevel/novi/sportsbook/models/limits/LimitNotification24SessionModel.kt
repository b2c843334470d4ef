package norbevel.novi.sportsbook.models.limits

/**
 * A session time notification: how far the player's session limit is used. The last step
 * (reachedStep 100) ends the session.
 */
class LimitNotification24SessionModel(data: Map<String, Any?>) : LimitNotificationModel(data) {

    val sessionInfo: SessionInfo = SessionInfo.from((data["SessionInfo"] as? Map<*, *>) ?: data)

    /**
     * Whether the limit is reached and the step reached (percent of the limit).
     */
    data class SessionInfo(val reached: Boolean?, val reachedStep: Double?) {
        companion object {
            fun from(data: Map<*, *>): SessionInfo =
                SessionInfo(data["Reached"] as? Boolean, (data["ReachedStep"] as? Number)?.toDouble())
        }
    }
}
