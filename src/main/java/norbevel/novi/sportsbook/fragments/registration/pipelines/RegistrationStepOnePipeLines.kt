package norbevel.novi.sportsbook.fragments.registration.pipelines

/**
 * Events of the first registration form (login details).
 */
class RegistrationStepOnePipeLines : RegistrationFormPipeLines()
