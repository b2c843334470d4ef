/*
 * Carries the display data for a short-term casino promotion as a ViewFactoryModel. It holds text,
 * image paths and optional content, plus the main and terms button captions with their
 * ActionButtonOffer actions. It also holds the opt-in error and action-button states and an
 * optional opt-in status pair. Its two getters pass the image and background paths to
 * SportsUtils.getImageUrl.
 */
package norbevel.novi.sportsbook.models.casino.models

import norbevel.novi.compose_arch_module.ViewFactoryModel
import norbevel.novi.sportsbook.ui.viewmodels.casino.ActionButtonState
import norbevel.novi.sportsbook.ui.viewmodels.casino.OptInErrorState
import novi.bluebrown.library.casino.response.PromotionContent
import novi.bluebrown.library.sportsbook.SportsUtils

data class CasinoShortTermPromViewItem(
    @JvmField val title: String,
    @JvmField val subtitle: String,
    @JvmField val backgroundImage: String,
    @JvmField val image: String,
    @JvmField val content : List<PromotionContent>? = null,
    @JvmField val buttonCaption: String?,
    @JvmField val buttonTnCsCaption: String?,
    @JvmField val buttonAction: ActionButtonOffer?,
    @JvmField val tnCsButtonAction: ActionButtonOffer?,
    @JvmField val date: String?,
    @JvmField val secondaryContent: String?,
    @JvmField val optInErrorState: OptInErrorState?,
    @JvmField val actionButtonState: ActionButtonState?,
    @JvmField val optInStatus: kotlin.Pair<Int, Int>?
) : ViewFactoryModel {

    fun getImageUrl() : String {
        return SportsUtils.getImageUrl(image ?: "")
    }

    fun getBackgroundImageUrl() : String {
        return SportsUtils.getImageUrl(backgroundImage ?: "")
    }
}
