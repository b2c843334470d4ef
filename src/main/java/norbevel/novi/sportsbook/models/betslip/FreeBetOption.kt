/*
 * Holds one free bet choice and derives its display values once at construction, so a copy with a
 * different idSelected also recomputes the icon and colour resources.
 */
package norbevel.novi.sportsbook.models.betslip

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.utils.extensions.currencyFormatted

data class FreeBetOption (
    val amount:Double?,
    val id:String?,
    val idSelected:Boolean = false,
    val date: String
){
    /**
     * A null amount gives a price of 0.0.
     */
    val price: Double = amount ?: 0.0
    val message:String = "Free Bet " + amount?.currencyFormatted()
    val isSelected: Boolean = idSelected
    val img:Int = if(idSelected) R.drawable.ic_success_icon else R.drawable.ic_tax_gift_grey
    val bgColor:Int = if(idSelected) R.color.colorPetrolBrightOpacity else R.color.color_hour_filter_unselected
    val textColor:Int = if(idSelected)  R.color.colorPetrolDark else R.color.colorGreyHint

}
