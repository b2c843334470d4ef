/*
 * Maps KYC document status codes 0 to 5 to enum values and back, where null or unlisted codes read
 * as UNKNOWN.
 */
package novi.norbevel.library.account.models

enum class DocumentStatus {
    UNKNOWN, OK, NotOK, PENDING, REQUIRED, KYC_MIN;

    companion object {

        fun getStatus(id: Int?): DocumentStatus {
            return when (id) {
                0 -> UNKNOWN
                1 -> OK
                2 -> NotOK
                3 -> PENDING
                4 -> REQUIRED
                5 -> KYC_MIN
                else -> UNKNOWN
            }
        }

        /**
         * A null status, and any value not listed, encodes as 0.
         */
        fun setStatus(status: DocumentStatus?): Int {
            return when (status) {
                UNKNOWN -> 0
                OK -> 1
                NotOK -> 2
                PENDING -> 3
                REQUIRED -> 4
                else -> 0
            }
        }
    }
}
