/*
 * Describes a selectable filter entry whose list code and icon are derived from its tag. Its
 * displayed text comes from a plain label, a string resource or nothing, plus an optional count.
 * The mutable indicator, isNew and isSelected fields let callers update state after creation, and
 * compareContent decides whether two entries show the same content. The companion holds shared
 * predefined filters, and each one resolves its icon when the class is initialised.
 */
package norbevel.novi.sportsbook.models

import android.content.Context
import android.text.TextUtils
import norbevel.novi.shared_module.SharedSportBookRepository
import norbevel.novi.sportsbook.R

class Filter : LocalModel {
    val icon: Int
    val tag: String
    private val label: Int?
    private val labelPlain: String?
    var indicator = 0
    var isNew = false
    var isSelected = false

    /**
     * Returns false when the argument's tag is ALL or it equals one of SOCCER, BASKET, TENNIS,
     * POPULAR, FAVOURITES or HORSES. Otherwise it compares tag, icon, plain label, isNew and
     * isSelected, but not the label resource or the indicator.
     */
    override fun compareContent(obj: Any?): Boolean {
        if (obj !is Filter) return false
        if (obj.tag == allFilterTag) {
            return false
        }
        return (obj != SOCCER && obj != BASKET && obj != TENNIS && obj != POPULAR && obj != FAVOURITES && obj != HORSES
                && TextUtils.equals(tag, obj.tag) && this.icon == obj.icon && TextUtils.equals(
            labelPlain, obj.labelPlain
        ) && isNew == obj.isNew && obj.isSelected == isSelected)
    }

    /**
     * Uses the plain label first, then the resolved resource, else an empty string. A positive
     * indicator is appended, so Tennis with indicator 5 gives "Tennis (5)", while zero or a
     * negative value leaves the text bare.
     */
    fun getLabelWithIndicator(context: Context): String {
        val text: String? = if (labelPlain == null) {
            if (label != null) {
                context.getString(label)
            } else {
                ""
            }
        } else {
            labelPlain
        }
        return if (indicator > 0) "$text ($indicator)" else text ?: ""
    }

    /**
     * The code passed to LocalModel is the tag's hashCode, so filters built with the same tag get
     * the same code. The second constructor takes the code explicitly instead.
     */
    constructor(tag: String, label: String?, labelResource: Int?, numOfGames: Int = 0) : super(tag.hashCode(), Type.FILTER) {
        this.tag = tag
        this.label = labelResource
        this.labelPlain = label
        this.icon = SharedSportBookRepository.getFilterIcon(tag)
        indicator = numOfGames
    }

    constructor(code: Int, tag: String, label: String?, labelResource: Int?, numOfGames: Int = 0) : super(code, Type.FILTER) {
        this.tag = tag
        this.label = labelResource
        this.labelPlain = label
        this.icon = SharedSportBookRepository.getFilterIcon(tag)
        indicator = numOfGames
    }

    companion object {
        val allFilterTag = "ALL"
        val SOCCER = Filter("SOCCER", "Football", null)
        val BASKET = Filter("BASKETBALL", "Basketball", null)
        val TENNIS = Filter("TENNIS", "Tennis", null)
        val POPULAR = Filter("POPULAR", "Popular", null)
        val FAVOURITES = Filter("FAVOURITES", null, R.string.favourites)
        val LIVE_FAVOURITES = Filter("LIVEFAVOURITES", null, R.string.favourites)
        val HORSES = Filter("HORSE_RACING", "Horses", null)
    }
}
