/*
 * Maps each odds format to a display name and a server code from 0 to 2. Lookup by code returns
 * the name, so 2 gives "Moneyline", while null or an unknown code gives null.
 */
package novi.bluebrown.library.account.controllers

enum class OddTypeBetSlip(val oddName: String, val oddSrvValue: Int) {
    Decimal("Decimal", 0),
    Fractional("Fractional",1),
    American("Moneyline",2);

    companion object {

        fun getOddNameFromSrvValue(oddSrvValue: Int?): String? {
            for (e in values()) {
                if(oddSrvValue == null) continue
                if (e.oddSrvValue == oddSrvValue) {
                    return e.oddName
                }
            }
            return null
        }
    }
}
