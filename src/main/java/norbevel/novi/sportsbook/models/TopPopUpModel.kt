/*
 * package norbevel.novi.sportsbook.models
 */
package norbevel.novi.sportsbook.models

import android.text.SpannableStringBuilder

class TopPopUpModel(val infoTitle: String? = null,
                    val infoText: String? = null,
                    val infoTextSpannable: SpannableStringBuilder? = null,
                    val hasArrowImage: Boolean? = false,
                    val hasDividerView: Boolean? = false,
                    val displayTimeInMillis: Long? = 5000,
                    val clickHandler: (() -> Unit)? = null,
                    val hasDismissalTimer: Boolean? = true,
                    val popUpId: Int? = null)
