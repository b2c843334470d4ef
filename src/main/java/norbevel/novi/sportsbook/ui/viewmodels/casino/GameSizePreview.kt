package norbevel.novi.sportsbook.ui.viewmodels.casino

/**
 * The tile size a casino layout category shows its games in.
 */
enum class GameSizePreview {
    Single,
    Double,
    Highlight,
    Trending,
    HotRightNow,
    Theme,
    TopLayout,
    Large
}
