/*
 * A text resource with optional icon, background and text colour resources.
 */
package norbevel.novi.sportsbook.models.account_menu

data class KycGrTextModel(
        val text: Int,
        val icon : Int?,
        val backGroundColor : Int?,
        val textColor : Int? = null
)
