package norbevel.novi.sportsbook.models.registration

import androidx.annotation.DrawableRes

/**
 * One image of the payment methods footer.
 */
data class SingleImageModel(@DrawableRes val image: Int)
