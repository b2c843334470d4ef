/*
 * Holds the title and limit amounts for a radio-style limit choice with an optional frequency,
 * using a custom equality.
 */
package norbevel.novi.sportsbook.ui.viewmodels.limits

import novi.bluebrown.library.account.models.limits.LimitFrequency

data class RegistrationRadioViewModel(
    val title: Int,
    val frequency: LimitFrequency?,
    val dailyLimit: Int,
    val weeklyLimit: Int,
    val monthlyLimit: Int,
    val noLimit: Int,
    val monthlyChoice: Int,
    val weeklyChoice: Int,
    val dailyChoice: Int,
    val noLimitChoice: Int,
    val limitChoice: Int
) {
    /**
     * Two instances are equal when their titles match, even if every other field differs.
     */
    override fun equals(other: Any?) = other is RegistrationRadioViewModel && other.title == this.title
}
