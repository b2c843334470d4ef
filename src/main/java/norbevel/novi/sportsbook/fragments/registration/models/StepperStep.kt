package norbevel.novi.sportsbook.fragments.registration.models

/**
 * The step the registration stepper marks as current.
 */
enum class StepperStep {
    FIRST,
    SECOND,
    THIRD
}
