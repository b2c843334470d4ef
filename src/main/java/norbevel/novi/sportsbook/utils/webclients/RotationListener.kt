package norbevel.novi.sportsbook.utils.webclients

/** Told when the screen showing a live stream turns. */
interface RotationListener {

    fun onRotationChanged(status: RotationStatus)

    enum class RotationStatus {
        PORTRAIT,
        LANDSCAPE
    }
}
