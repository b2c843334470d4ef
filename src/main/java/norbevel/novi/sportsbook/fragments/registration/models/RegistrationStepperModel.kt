package norbevel.novi.sportsbook.fragments.registration.models

/**
 * The stepper row at the top of a registration step.
 */
data class RegistrationStepperModel(val step: StepperStep) : RegistrationViewItems()
