package norbevel.novi.sportsbook.fragments.registration.pipelines

/**
 * Events of the post-registration deposit limit form.
 */
class RegistrationStepFivePipeLines : RegistrationFormPipeLines()
