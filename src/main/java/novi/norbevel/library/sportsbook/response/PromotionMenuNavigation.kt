/*
 * Defines three promotion menu navigation targets, each paired with a snake_case string value.
 */
package novi.norbevel.library.sportsbook.response

enum class PromotionMenuNavigation(val value: String) {
    WebViewInternal("webview_internal"),
    ExternalUrl("external_url"),
    InternalApp("internal_app")
}
