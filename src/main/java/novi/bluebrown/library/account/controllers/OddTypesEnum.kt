/*
 * Pairs each odds format with a server code from 1 to 3 and a picker index from 0 to 2, and looks
 * formats up by either. For example, server 2 and picker 1 both give Fractional.
 */
package novi.bluebrown.library.account.controllers

enum class OddTypesEnum(@JvmField val serverValue: Int, @JvmField val pickerValue: Int) {
    Decimal(1, 0),
    Fractional(2, 1),
    American(3, 2);

    companion object {

        fun fromServerValue(intValue: Int?): OddTypesEnum? {
            for (oddTypesEnum in values()) {
                // A null input never matches, so it returns null just like an unknown code.
                if (intValue != null && oddTypesEnum.serverValue == intValue) {
                    return oddTypesEnum
                }
            }
            return null
        }

        fun fromPickerValue(intValue: Int): OddTypesEnum? {
            for (oddTypesEnum in values()) {
                if (oddTypesEnum.pickerValue == intValue) {
                    return oddTypesEnum
                }
            }
            return null
        }
    }
}
