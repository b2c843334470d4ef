package norbevel.novi.sportsbook.ui.viewmodels.special_competition

import novi.bluebrown.library.sportsbook.SportsUtils

/**
 * The URL of an image of the sportsbook by its id; an empty string when there is no id.
 */
internal fun fetchImageUrlById(imageId: Int?): String =
    imageId?.let { SportsUtils.getImageUrl(it) } ?: ""
