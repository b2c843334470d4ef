/*
 * Prepares bonus schemes for a registration picker by splitting them into selectable offers and
 * the first scheme whose id is 0.
 */
package norbevel.novi.sportsbook.fragments.registration.models

import norbevel.novi.sportsbook.R

data class RegistrationBonusModel(val caption: Int, val bonusSchemes: List<BonusSchemes>?, val selected: String?) : RegistrationViewItems() {
    val unCheckedColor = R.color.force_color_cpf_unchecked
    val checkedColor = R.color.colorPetrolDark
    /**
     * A null scheme list gives an empty items list, and noBonusItem is then null too.
     */
    val items = bonusSchemes?.filter { it.id != 0 } ?: listOf()
    val noBonusItem = bonusSchemes?.firstOrNull { it.id ==0 }
}
