package norbevel.novi.sportsbook.models

/**
 * A withdrawal that can still be cancelled. The amount may be signed; rows show its absolute value.
 */
class PendingWithdrawalItem(
    val id: Int,
    val walletId: Long,
    val method: String,
    val amount: Double,
    val dateString: String
) : LocalModel(id, Type.PENDING_WITHDRAWAL_ITEM) {

    override fun compareContent(obj: Any?): Boolean {
        return obj is PendingWithdrawalItem && obj.id == id && obj.walletId == walletId &&
                obj.method == method && obj.amount == amount && obj.dateString == dateString
    }
}
