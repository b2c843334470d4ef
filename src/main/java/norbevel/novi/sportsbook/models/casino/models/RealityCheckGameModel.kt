/*
 * Carries reality-check dialog text and the string resource IDs for its exit and continue buttons.
 */
package norbevel.novi.sportsbook.models.casino.models

import norbevel.novi.sportsbook.R

data class RealityCheckGameModel (
        val dialogText : String = "",
        val resetButtonText : Int =  R.string.reality_check_message_exit,
        val continueButtonText : Int =  R.string.reality_check_message_continue
)
