package norbevel.novi.sportsbook.fragments.registration.pipelines

/**
 * Events of the address step of registration.
 */
class AddressVerificationPipeLines : RegistrationFormPipeLines()
