package norbevel.novi.sportsbook.ui.viewmodels.casino

/**
 * How the offer's action button is drawn: the plain button, the button with an arrow (the user
 * can go on to the offer), hidden (the user cannot take part) or a progress while an opt-in runs.
 */
enum class ActionButtonState {
    Default,
    DefaultWithArrow,
    Hidden,
    Loading
}
