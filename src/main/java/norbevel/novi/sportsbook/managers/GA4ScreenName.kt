package norbevel.novi.sportsbook.managers

/** The product area an analytics event comes from; text is the logged value. */
enum class GA4ScreenName(val text: String) {
    Sportsbook("Sportsbook"),
    Casino("Casino")
}
