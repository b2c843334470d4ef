package norbevel.novi.app_hint

/**
 * One hint as a screen offers it: the toast that announces it and the alert its button opens.
 */
data class ToastAlert(
    val toast: HintToast,
    val alert: HintAlert
)
