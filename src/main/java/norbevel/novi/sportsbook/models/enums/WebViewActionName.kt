package norbevel.novi.sportsbook.models.enums

/**
 * Web pages opened as actions inside the app, by the action name of their url.
 */
enum class WebViewActionName(val action: String) {
    GIFTWHEEL("giftwheel")
}
