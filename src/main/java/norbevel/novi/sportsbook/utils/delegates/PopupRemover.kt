/*
 * Finds the direct child of the wrapped view group whose id equals the popup model's popUpId and
 * removes it, doing nothing when none matches.
 */
package norbevel.novi.sportsbook.utils.delegates

import android.view.ViewGroup

import androidx.core.view.children

import norbevel.novi.sportsbook.models.TopPopUpModel

internal class PopupRemover(private val containedViewGroup: ViewGroup) : (TopPopUpModel) -> Unit {
    override fun invoke(popUpModel: TopPopUpModel) {
        containedViewGroup.children.find { it.id == popUpModel.popUpId }?.let {
            containedViewGroup.removeView(it)
        }
    }
}
