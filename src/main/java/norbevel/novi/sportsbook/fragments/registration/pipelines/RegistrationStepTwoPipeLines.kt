package norbevel.novi.sportsbook.fragments.registration.pipelines

/**
 * Events of the second registration form (personal details).
 */
class RegistrationStepTwoPipeLines : RegistrationFormPipeLines()
