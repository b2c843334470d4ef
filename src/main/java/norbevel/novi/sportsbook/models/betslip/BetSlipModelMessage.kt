package norbevel.novi.sportsbook.models.betslip

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import norbevel.novi.sportsbook.data_factories.BetSlipErrorActions

/**
 * A message of the bet slip: its text (formatted with value, or with subject), its icon, and the
 * button that solves it (limits or deposit) when there is one.
 */
data class BetSlipModelMessage(
    val value: String? = null,
    @StringRes val message: Int,
    @DrawableRes val image: Int,
    val action: BetSlipErrorActions? = null,
    @StringRes val buttonText: Int? = null,
    val isFullScreenBetSlip: Boolean = false,
    val isBold: Boolean = false,
    val subject: String? = null
) {
    /**
     * An info message about the slip, in bold when asked.
     */
    constructor(
        subject: String? = null,
        @StringRes msg: Int,
        isBold: Boolean = false,
        @DrawableRes icon: Int,
        isFullScreenBetSlip: Boolean = false
    ) : this(
        value = null,
        message = msg,
        image = icon,
        isFullScreenBetSlip = isFullScreenBetSlip,
        isBold = isBold,
        subject = subject
    )

    val buttonVisible: Boolean get() = action != null && buttonText != null
}
