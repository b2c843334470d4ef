/*
 * Holds one shared instance of endpoint and configuration strings as lateinit properties; each
 * must be assigned before its first read, or Kotlin throws UninitializedPropertyAccessException.
 */
package novi.bluebrown.library

class ConnectionManagerStorage {
    companion object {
        val shared = ConnectionManagerStorage()
    }

    /**
     * ConnectionStorage uses this as its default key for cookies and server ids.
     */
    lateinit var baseUrl: String
    lateinit var baseSBUrl: String
    lateinit var signalRendPoint: String
    lateinit var signalRSBCoreEndPoint: String
    lateinit var promotionsUrl: String
    lateinit var dbMediaUrl: String
    lateinit var paMediaUrl: String
    lateinit var acceptHostage: String
    lateinit var eventIFrame: String
    lateinit var virtualsUrl: String
    lateinit var horseEventIFrame: String
    lateinit var defaultLocal: String
    lateinit var version: String
    lateinit var shortTermPromotions: String
}
