package norbevel.novi.app_hint.tooltip

/**
 * One page of a tooltip hint. steps is the page counter (e.g. "1/3"); a null buttonText hides the
 * next button.
 */
data class HintToolTipData(
    val title: String?,
    val description: String?,
    val steps: String?,
    val buttonText: String?
)
